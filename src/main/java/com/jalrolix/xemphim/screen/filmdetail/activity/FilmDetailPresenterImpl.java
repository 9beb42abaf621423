/*
 * Presenter for the film detail activity; it only passes its view to BasePresenter.
 */
package com.jalrolix.xemphim.screen.filmdetail.activity;

import com.jalrolix.xemphim.base.BasePresenter;

public class FilmDetailPresenterImpl extends BasePresenter<FilmDetailView> implements FilmDetailPresenter {

    public FilmDetailPresenterImpl(FilmDetailView view) {
        super(view);
    }
}
