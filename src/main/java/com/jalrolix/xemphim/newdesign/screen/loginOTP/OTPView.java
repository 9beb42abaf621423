/*
 * Lists the callbacks the OTP presenter uses to drive its screen: show a message, switch to the
 * code form, and hand back auth data on success.
 */
package com.jalrolix.xemphim.newdesign.screen.loginOTP;

import com.jalrolix.xemphim.base.MvpView;
import com.jalrolix.xemphim.network.dto.AuthenData;

public interface OTPView extends MvpView<OTPPresenter> {
    void returnAuthData(AuthenData authenData);
    void showError(String message);
    void showOtpForm();
}
