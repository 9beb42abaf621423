/*
 * Presenter contract for this preview screen, adding nothing to Presenter.
 */
package com.jalrolix.xemphim.screen.download.preview.fragment;

import com.jalrolix.xemphim.base.Presenter;

public interface DownloadPreviewPresenter extends Presenter {

}
