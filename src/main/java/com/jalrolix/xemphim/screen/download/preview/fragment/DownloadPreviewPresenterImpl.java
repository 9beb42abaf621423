/*
 * Presenter for the preview screen; it only passes its view to BasePresenter and adds no
 * behaviour.
 */
package com.jalrolix.xemphim.screen.download.preview.fragment;

import com.jalrolix.xemphim.base.BasePresenter;

public class DownloadPreviewPresenterImpl extends BasePresenter<DownloadPreviewView> implements DownloadPreviewPresenter {

    public DownloadPreviewPresenterImpl(DownloadPreviewView view) {
        super(view);
    }

}
