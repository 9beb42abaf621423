/*
 * Presenter calls of the social-link screen: request an OTP, link the account, load a captcha.
 */
package com.jalrolix.xemphim.screen.setting.sociallink;

import com.jalrolix.xemphim.base.Presenter;

public interface SocialLinkPresenter extends Presenter {

  void requestOtp(String phone);

  void mapAccount2(String phone, String otp);

  void loadCaptcha();
}
