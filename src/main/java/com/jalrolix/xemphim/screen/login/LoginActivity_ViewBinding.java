/*
 * Connects LoginActivity's fields and handler methods to the views of its layout using
 * ButterKnife's binding helpers. The constructor looks up each view in source by id and assigns
 * the ones that have fields onto the activity. It attaches text watchers to the phone, password
 * and captcha inputs, and debounced click listeners to the clear, 3G, Facebook, device, login,
 * captcha refresh, close, forgot-password and register views. Every view that gets a listener is
 * also held in this object's own fields so that unbind can detach exactly what was attached.
 * Construction needs the layout already inflated under source, and unbind may run only once: a
 * second call throws.
 */
package com.jalrolix.xemphim.screen.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontEditText;
import com.jalrolix.xemphim.common.view.FontTextView;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled and whose handlers are called. unbind sets it to null and
   * uses that to detect a repeated call.
   */
  private LoginActivity target;

  /**
   * Each input view is stored with its watcher so that unbind can remove the same watcher instance
   * from the same view it was added to.
   */
  private View phoneEtView;

  private TextWatcher phoneTextWatcher;

  private View passwordEtView;

  private TextWatcher passwordTextWatcher;

  private View captchaEtView;

  private TextWatcher captchaTextWatcher;

  /**
   * Click-bound views are kept only so that unbind can clear their listeners. No other code in
   * this class reads them.
   */
  private View clearPhoneView;

  private View clearPassView;

  private View clearCaptchaView;

  private View login3GView;

  private View facebookLoginView;

  private View deviceLoginView;

  private View loginView;

  private View retryCaptchaView;

  private View closeView;

  private View forgotPasswordView;

  private View registerView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the quoted field or method when the id
    // is not under source, so every view bound here must exist in the layout.
    target.mParentView = Utils.findRequiredView(source, R.id.login_parent_view, "field 'mParentView'");
    view = Utils.findRequiredView(source, R.id.login_phone_et, "field 'mPhoneEt' and method 'onPhoneTextChanged'");
    // castView checks the found view against FontEditText and throws with the quoted field
    // description if it is another type.
    target.mPhoneEt = Utils.castView(view, R.id.login_phone_et, "field 'mPhoneEt'", FontEditText.class);
    phoneEtView = view;
    // Only onTextChanged forwards to the activity, so onPhoneTextChanged runs on every change to
    // the text, including changes made from code. The before and after callbacks do nothing.
    phoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPhoneTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.login_password_et, "field 'mPasswordEt' and method 'onPassTextChanged'");
    target.mPasswordEt = Utils.castView(view, R.id.login_password_et, "field 'mPasswordEt'", FontEditText.class);
    passwordEtView = view;
    passwordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPassTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(passwordTextWatcher);
    view = Utils.findRequiredView(source, R.id.captcha_et, "field 'mCaptchaEt' and method 'onCaptchaTextChanged'");
    target.mCaptchaEt = Utils.castView(view, R.id.captcha_et, "field 'mCaptchaEt'", FontEditText.class);
    captchaEtView = view;
    captchaTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onCaptchaTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(captchaTextWatcher);
    // The captcha image and its container are bound as fields only and get no listeners.
    target.mCaptchaIv = Utils.findRequiredViewAsType(source, R.id.captcha_iv, "field 'mCaptchaIv'", ImageView.class);
    target.mCaptchaLayout = Utils.findRequiredView(source, R.id.captcha_layout, "field 'mCaptchaLayout'");
    view = Utils.findRequiredView(source, R.id.login_clear_phone_number_iv, "field 'mClearPhoneIv' and method 'clearPhoneNumber'");
    target.mClearPhoneIv = Utils.castView(view, R.id.login_clear_phone_number_iv, "field 'mClearPhoneIv'", ImageView.class);
    clearPhoneView = view;
    // DebouncingOnClickListener drops a click that arrives before the re-enable it posts after an
    // earlier click has run. Otherwise it calls doClick, which forwards to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearPhoneNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_clear_pass_iv, "field 'mClearPassIv' and method 'clearPass'");
    target.mClearPassIv = Utils.castView(view, R.id.login_clear_pass_iv, "field 'mClearPassIv'", ImageView.class);
    clearPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearPass();
      }
    });
    view = Utils.findRequiredView(source, R.id.captcha_clear_iv, "field 'mClearCaptchaIv' and method 'clearCaptcha'");
    target.mClearCaptchaIv = Utils.castView(view, R.id.captcha_clear_iv, "field 'mClearCaptchaIv'", ImageView.class);
    clearCaptchaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearCaptcha();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_login_3g_tv, "field 'mLogin3GTv' and method 'login3GClicked'");
    target.mLogin3GTv = Utils.castView(view, R.id.login_login_3g_tv, "field 'mLogin3GTv'", FontTextView.class);
    login3GView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login3GClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_facebook_btn, "field 'mFacebookLogin' and method 'loginFacebook'");
    target.mFacebookLogin = Utils.castView(view, R.id.login_facebook_btn, "field 'mFacebookLogin'", FrameLayout.class);
    facebookLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginFacebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_device_tv, "field 'loginByDeviceID' and method 'authenByDevideId'");
    target.loginByDeviceID = Utils.castView(view, R.id.login_device_tv, "field 'loginByDeviceID'", TextView.class);
    deviceLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.authenByDevideId();
      }
    });
    // The login, captcha refresh, close, forgot-password and register views get listeners only. No
    // target field holds them.
    view = Utils.findRequiredView(source, R.id.login_login_bt, "method 'loginClicked'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.captcha_refresh_ll, "method 'retryGetCaptcha'");
    retryCaptchaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryGetCaptcha();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_close_bt, "method 'doClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_forgot_password, "method 'onTxtForgotPasswordClick'");
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTxtForgotPasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_register_tv, "method 'onRegisterClick'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick();
      }
    });
  }

  /**
   * Undoes every binding made by the constructor. It nulls the activity's fields first, then
   * removes each watcher and click listener from its view and drops the held references, so the
   * views no longer call back into the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a second call fails the check above instead of
    // dereferencing views that are already null.
    this.target = null;

    target.mParentView = null;
    target.mPhoneEt = null;
    target.mPasswordEt = null;
    target.mCaptchaEt = null;
    target.mCaptchaIv = null;
    target.mCaptchaLayout = null;
    target.mClearPhoneIv = null;
    target.mClearPassIv = null;
    target.mClearCaptchaIv = null;
    target.mLogin3GTv = null;
    target.mFacebookLogin = null;
    target.loginByDeviceID = null;

    ((TextView) phoneEtView).removeTextChangedListener(phoneTextWatcher);
    // Removal works only with the same watcher instance that the constructor registered, which is
    // why it was kept. The reference is dropped only after it has been detached.
    phoneTextWatcher = null;
    phoneEtView = null;
    ((TextView) passwordEtView).removeTextChangedListener(passwordTextWatcher);
    passwordTextWatcher = null;
    passwordEtView = null;
    ((TextView) captchaEtView).removeTextChangedListener(captchaTextWatcher);
    captchaTextWatcher = null;
    captchaEtView = null;
    // A null click listener detaches the debounced listener together with its captured reference
    // to the activity.
    clearPhoneView.setOnClickListener(null);
    clearPhoneView = null;
    clearPassView.setOnClickListener(null);
    clearPassView = null;
    clearCaptchaView.setOnClickListener(null);
    clearCaptchaView = null;
    login3GView.setOnClickListener(null);
    login3GView = null;
    facebookLoginView.setOnClickListener(null);
    facebookLoginView = null;
    deviceLoginView.setOnClickListener(null);
    deviceLoginView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    retryCaptchaView.setOnClickListener(null);
    retryCaptchaView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    registerView.setOnClickListener(null);
    registerView = null;
  }
}
