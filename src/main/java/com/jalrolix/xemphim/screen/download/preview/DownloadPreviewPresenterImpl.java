package com.jalrolix.xemphim.screen.download.preview;

import com.jalrolix.xemphim.base.BasePresenter;

/**
 * No behaviour beyond BasePresenter. It only ties the presenter to DownloadPreviewView.
 */
public class DownloadPreviewPresenterImpl extends BasePresenter<DownloadPreviewView> implements DownloadPreviewPresenter {
    /**
     * Constructs a presenter around the target view
     *
     * @param target target view
     */
    public DownloadPreviewPresenterImpl(DownloadPreviewView target) {
        super(target);
    }
}
