/*
 * Presenter contract for the download list, adding nothing to Presenter.
 */
package com.jalrolix.xemphim.screen.download.downloadlist.fragment;

import com.jalrolix.xemphim.base.Presenter;

public interface DownloadListPresenter extends Presenter {
}
