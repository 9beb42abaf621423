/*
 * Presenter contract for the preview screen, adding nothing to Presenter.
 */
package com.jalrolix.xemphim.screen.download.preview;

import com.jalrolix.xemphim.base.Presenter;

public interface DownloadPreviewPresenter extends Presenter {
}
