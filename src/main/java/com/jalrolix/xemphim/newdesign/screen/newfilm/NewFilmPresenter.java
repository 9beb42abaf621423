/*
 * Requests new films: a first page by offset and limit, or further pages appended into a
 * FilmAdapter.
 */
package com.jalrolix.xemphim.newdesign.screen.newfilm;

import com.jalrolix.xemphim.base.Presenter;
import com.jalrolix.xemphim.screen.common.adapter.FilmAdapter;

public interface NewFilmPresenter extends Presenter {
    void loadFilms(int offset, int limit);

    void loadMoreFilms(FilmAdapter adapter, int limit);
}
