/*
 * Screen actions the password-change presenter handles: submitting a change and fetching a
 * captcha.
 */
package com.jalrolix.xemphim.screen.changepassword;

import com.jalrolix.xemphim.base.Presenter;

public interface ChangePasswordPresenter extends Presenter {
    void sendChangePassword(String oldPass, String newPass, String captcha);

    void requestCaptcha();
}
