/*
 * View contract for this preview screen, with no members beyond MvpView.
 */
package com.jalrolix.xemphim.screen.download.preview.fragment;

import com.jalrolix.xemphim.base.MvpView;

public interface DownloadPreviewView extends MvpView<DownloadPreviewPresenter>  {
}
