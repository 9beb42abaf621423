/*
 * Presenter type for the player host activities; it adds nothing to Presenter.
 */
package com.jalrolix.xemphim.screen.player.activity;

import com.jalrolix.xemphim.base.Presenter;

public interface PlayerPresenter extends Presenter {
}
