/*
 * View type for the player host activities, binding them to PlayerPresenter.
 */
package com.jalrolix.xemphim.screen.player.activity;

import com.jalrolix.xemphim.base.MvpView;

public interface PlayerView2 extends MvpView<PlayerPresenter> {
}
