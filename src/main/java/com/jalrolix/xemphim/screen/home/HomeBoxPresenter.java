/*
 * Presenter contract for the home box screen: loading and reloading boxes, opening content, adding
 * favourites and loading more films for a box.
 */
package com.jalrolix.xemphim.screen.home;

import com.jalrolix.xemphim.base.Presenter;
import com.jalrolix.xemphim.network.dto.Content;
import com.jalrolix.xemphim.screen.common.adapter.FilmAdapter;

public interface HomeBoxPresenter extends Presenter{

    void loadContent(boolean reloadBoxes);

    void openContent(Content content);

    void addFavourite(String mediaId);

    void reloadBoxes();

    void loadMoreFilms(FilmAdapter adapter, String boxTag);

    void setCallback(HomeBoxActivity.SettingsCallback settingsCallback);
}
