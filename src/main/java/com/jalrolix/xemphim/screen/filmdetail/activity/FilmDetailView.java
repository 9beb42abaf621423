/*
 * View contract for the film detail activity, adding nothing beyond MvpView.
 */
package com.jalrolix.xemphim.screen.filmdetail.activity;

import com.jalrolix.xemphim.base.MvpView;

public interface FilmDetailView extends MvpView<FilmDetailPresenter> {

}
