/*
 * View contract for the game screen: show a URL or close.
 */
package com.jalrolix.xemphim.screen.game;

import com.jalrolix.xemphim.base.MvpView;

public interface GameView extends MvpView<GamePresenter> {
    void loadGameUrl(String url);

    void closeScreen();
}
