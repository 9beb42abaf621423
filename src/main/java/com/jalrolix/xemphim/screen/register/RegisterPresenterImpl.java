/*
 * Presenter for the register screen, holding only the view passed to the BasePresenter
 * constructor.
 */
package com.jalrolix.xemphim.screen.register;

import com.jalrolix.xemphim.base.BasePresenter;

public class RegisterPresenterImpl extends BasePresenter<RegisterView>
        implements RegisterPresenter {

    public RegisterPresenterImpl(RegisterView view) {
        super(view);
    }
}
