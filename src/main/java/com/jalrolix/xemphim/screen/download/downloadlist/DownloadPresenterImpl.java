/*
 * Passes the download list view to BasePresenter and adds no behaviour of its own.
 */
package com.jalrolix.xemphim.screen.download.downloadlist;

import com.jalrolix.xemphim.base.BasePresenter;

public class DownloadPresenterImpl extends BasePresenter<DownloadView2> implements DownloadPresenter {
    public DownloadPresenterImpl(DownloadView2 view) {
        super(view);
    }
}
