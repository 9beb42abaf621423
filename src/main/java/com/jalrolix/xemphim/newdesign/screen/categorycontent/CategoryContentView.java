/*
 * Callbacks the category presenter uses to push contents, errors and load-more completion back to
 * the screen.
 */
package com.jalrolix.xemphim.newdesign.screen.categorycontent;

import com.jalrolix.xemphim.base.MvpView;
import com.jalrolix.xemphim.network.dto.Content;

import java.util.List;

public interface CategoryContentView extends MvpView<CategoryPresenter> {
    void showError(String message);
    void setLoadingMore();
    void showContents(List<Content> contents);
}
