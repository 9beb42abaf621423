/*
 * Declares the two network actions the OTP screen requests: asking for a code to be sent for a
 * phone number, and verifying a code for that number.
 */
package com.jalrolix.xemphim.newdesign.screen.loginOTP;

import com.jalrolix.xemphim.base.Presenter;

public interface OTPPresenter extends Presenter {
    void requestOTP(String username);
    void verifyOTP(String username, String otp);
}
