package com.jalrolix.xemphim.screen.download.downloadlist.fragment;

import com.jalrolix.xemphim.base.BasePresenter;

/**
 * No behaviour beyond BasePresenter. It only ties the presenter to DownloadListView.
 */
public class DownloadListPresenterImpl extends BasePresenter<DownloadListView> implements DownloadListPresenter {
    /**
     * Constructs a presenter around the target view
     *
     * @param target target view
     */
    public DownloadListPresenterImpl(DownloadListView target) {
        super(target);
    }
}
