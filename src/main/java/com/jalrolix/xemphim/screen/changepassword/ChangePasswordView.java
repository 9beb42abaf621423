/*
 * Callbacks the presenter uses to show an error, report a completed change and display a captcha.
 */
package com.jalrolix.xemphim.screen.changepassword;

import android.graphics.Bitmap;

import com.jalrolix.xemphim.base.MvpView;

public interface ChangePasswordView extends MvpView<ChangePasswordPresenter> {
    void showError(String message);

    void onPasswordChanged();

    void showCaptcha(Bitmap bitmap);
}
