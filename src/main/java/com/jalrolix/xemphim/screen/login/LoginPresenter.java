/*
 * Presenter contract for the login screen; adds nothing beyond Presenter.
 */
package com.jalrolix.xemphim.screen.login;

import com.jalrolix.xemphim.base.Presenter;

public interface LoginPresenter extends Presenter {
}
