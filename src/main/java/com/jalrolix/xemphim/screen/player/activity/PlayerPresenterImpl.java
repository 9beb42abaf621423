package com.jalrolix.xemphim.screen.player.activity;

import com.jalrolix.xemphim.base.BasePresenter;

/**
 * Holds no state or logic beyond what BasePresenter provides.
 */
public class PlayerPresenterImpl extends BasePresenter<PlayerView2> implements PlayerPresenter {
    /**
     * Create a new presenter
     *
     * @param view the view which presenter work with
     */
    public PlayerPresenterImpl(PlayerView2 view) {
        super(view);
    }
}
