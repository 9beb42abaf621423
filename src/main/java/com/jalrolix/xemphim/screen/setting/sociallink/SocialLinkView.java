/*
 * Callbacks through which the social-link presenter reports OTP, captcha and account-link results
 * to the screen.
 */
package com.jalrolix.xemphim.screen.setting.sociallink;

import android.graphics.Bitmap;

import com.jalrolix.xemphim.base.MvpView;

public interface SocialLinkView extends MvpView<SocialLinkPresenter> {

  void showOtpError(String message);

  void showCaptcha(Bitmap captcha);

  void onOtpSent();

  void showMapAccountError(String desc);

  void onAccountMapped();
}
