/*
 * Login presenter that only hands its view to BasePresenter, adding no behaviour.
 */
package com.jalrolix.xemphim.screen.login;

import com.jalrolix.xemphim.base.BasePresenter;

public class LoginPresenterImpl extends BasePresenter<LoginView> implements LoginPresenter {
    public LoginPresenterImpl(LoginView view) {
        super(view);
    }
}
