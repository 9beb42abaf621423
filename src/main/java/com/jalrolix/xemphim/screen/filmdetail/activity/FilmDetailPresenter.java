/*
 * Presenter contract for the film detail activity, adding nothing to Presenter.
 */
package com.jalrolix.xemphim.screen.filmdetail.activity;

import com.jalrolix.xemphim.base.Presenter;

public interface FilmDetailPresenter extends Presenter {

}
