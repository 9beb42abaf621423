/*
 * Callbacks the home box presenter uses to push results to the screen; the presenter passes its
 * loadMore flag as the animation argument of showBoxes.
 */
package com.jalrolix.xemphim.screen.home;

import com.jalrolix.xemphim.base.MvpView;
import com.jalrolix.xemphim.network.dto.Box;
import com.jalrolix.xemphim.network.dto.Content;

import java.util.List;

public interface HomeBoxView extends MvpView<HomeBoxPresenter> {

    void showTrailer(String url, Content content, String previewImage);

    void showBoxes(List<Box> boxes, boolean animation);

    void showError(String message);

    void showNetworkError();

    void showFavouriteCategories(List<Content> contents);

    void onAddFavourSuccess(boolean like);

    void hideLoading();
}
