/*
 * View contract for the preview screen, tied to its presenter.
 */
package com.jalrolix.xemphim.screen.download.preview;

import com.jalrolix.xemphim.base.MvpView;

public interface DownloadPreviewView extends MvpView<DownloadPreviewPresenter> {
}
