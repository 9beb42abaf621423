/*
 * Presenter of the downloadable list screen; adds no calls to Presenter.
 */
package com.jalrolix.xemphim.screen.download.downloadable;

import com.jalrolix.xemphim.base.Presenter;

public interface DownloadAblePresenter extends Presenter {
}
