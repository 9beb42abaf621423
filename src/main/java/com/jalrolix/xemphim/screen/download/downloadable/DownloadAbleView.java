/*
 * View contract of the downloadable list screen; adds nothing to MvpView.
 */
package com.jalrolix.xemphim.screen.download.downloadable;

import com.jalrolix.xemphim.base.MvpView;

public interface DownloadAbleView extends MvpView<DownloadAblePresenter> {
}
