/*
 * View contract for the download list screen, adding nothing to MvpView.
 */
package com.jalrolix.xemphim.screen.download.downloadlist;

import com.jalrolix.xemphim.base.MvpView;

public interface DownloadView2 extends MvpView<DownloadPresenter> {
}
