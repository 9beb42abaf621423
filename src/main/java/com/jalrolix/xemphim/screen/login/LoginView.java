/*
 * View contract for the login screen, typed to LoginPresenter, with no methods.
 */
package com.jalrolix.xemphim.screen.login;

import com.jalrolix.xemphim.base.MvpView;

public interface LoginView extends MvpView<LoginPresenter> {
}
