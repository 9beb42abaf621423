/*
 * Presenter contract for the download list screen; it declares no methods.
 */
package com.jalrolix.xemphim.screen.download.downloadlist;

import com.jalrolix.xemphim.base.Presenter;

public interface DownloadPresenter extends Presenter {
}
