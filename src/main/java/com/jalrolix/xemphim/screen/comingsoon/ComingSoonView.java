/*
 * Callbacks the presenter uses to update the coming-soon screen: the item list, end of paging,
 * errors and favourite results.
 */
package com.jalrolix.xemphim.screen.comingsoon;

import com.jalrolix.xemphim.base.MvpView;

import java.util.List;

public interface ComingSoonView extends MvpView<ComingSoonPresenter> {
    void showError(String string);
    void onNoMoreData();
    void showMovies(List movies);

    void onAddFavourError(String error);
    void onAddFavourSuccess(boolean isLike);
}
