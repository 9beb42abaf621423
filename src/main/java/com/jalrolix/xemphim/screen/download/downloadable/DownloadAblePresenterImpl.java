/*
 * Presenter of the downloadable list screen; it only hands its view to BasePresenter.
 */
package com.jalrolix.xemphim.screen.download.downloadable;

import com.jalrolix.xemphim.base.BasePresenter;

public class DownloadAblePresenterImpl extends BasePresenter<DownloadAbleView> implements DownloadAblePresenter {

  public DownloadAblePresenterImpl(DownloadAbleView view) {
    super(view);
  }
}
