/*
 * View contract for the register screen, tying MvpView to RegisterPresenter.
 */
package com.jalrolix.xemphim.screen.register;

import com.jalrolix.xemphim.base.MvpView;

public interface RegisterView extends MvpView<RegisterPresenter> {
}
