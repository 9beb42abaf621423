/*
 * Presenter contract for the game screen; getData starts the game fetch.
 */
package com.jalrolix.xemphim.screen.game;

import com.jalrolix.xemphim.base.Presenter;

public interface GamePresenter extends Presenter {
    void getData();
}
