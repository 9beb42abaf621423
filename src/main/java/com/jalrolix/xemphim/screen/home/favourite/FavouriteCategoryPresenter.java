/*
 * Presenter contract for sending the comma-joined ids of the chosen categories.
 */
package com.jalrolix.xemphim.screen.home.favourite;

import com.jalrolix.xemphim.base.Presenter;

public interface FavouriteCategoryPresenter extends Presenter {

    void submitCategories(String categoryIds);
}
