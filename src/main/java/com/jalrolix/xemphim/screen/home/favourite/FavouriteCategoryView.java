/*
 * View contract through which the presenter reports server errors and messages.
 */
package com.jalrolix.xemphim.screen.home.favourite;

import com.jalrolix.xemphim.base.MvpView;

public interface FavouriteCategoryView extends MvpView<FavouriteCategoryPresenter> {

    void showError(String message);

    void showMessage(String message);
}
