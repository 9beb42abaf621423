/*
 * View contract for the download list, tied to its presenter.
 */
package com.jalrolix.xemphim.screen.download.downloadlist.fragment;

import com.jalrolix.xemphim.base.MvpView;

public interface DownloadListView extends MvpView<DownloadListPresenter> {
}
