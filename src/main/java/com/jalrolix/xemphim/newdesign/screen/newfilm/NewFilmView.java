/*
 * Callbacks for the new-film screen; showFilms may receive a null or empty list.
 */
package com.jalrolix.xemphim.newdesign.screen.newfilm;

import com.jalrolix.xemphim.base.MvpView;
import com.jalrolix.xemphim.network.dto.Content;

import java.util.List;

public interface NewFilmView extends MvpView<NewFilmPresenter> {
    void showFilms(List<Content> contents);

    void showError(String error);
}
