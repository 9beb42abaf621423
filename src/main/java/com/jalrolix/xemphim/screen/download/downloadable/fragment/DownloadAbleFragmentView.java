/*
 * Callbacks the presenter uses to update the downloadable fragment: show a page of contents, show
 * an error message, or hide the load-more indicator.
 */
package com.jalrolix.xemphim.screen.download.downloadable.fragment;

import com.jalrolix.xemphim.base.MvpView;
import com.jalrolix.xemphim.network.dto.Content;

import java.util.List;

public interface DownloadAbleFragmentView extends MvpView<DownloadAbleFragmentPresenter> {
    void hideLoadMore();

    void showContents(List<Content> list);

    void showError(String str);
}
