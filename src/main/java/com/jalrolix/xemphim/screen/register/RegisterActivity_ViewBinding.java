/*
 * Connects RegisterActivity to its layout: the constructor looks up each view in source, assigns
 * the activity's bound fields, and attaches listeners that forward edits and clicks to the
 * activity's handler methods. Every view that gets a listener is also kept in a field of this
 * class together with its watcher, so unbind can detach exactly what was attached. unbind clears
 * the activity's fields and these references, and a second call throws.
 */
package com.jalrolix.xemphim.screen.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontEditText;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between the constructor and unbind; unbind uses it to detect a repeated call.
   */
  private RegisterActivity target;

  /**
   * Each view/watcher pair is kept only so unbind can remove that exact watcher.
   */
  private View phoneEtView;

  private TextWatcher phoneEtWatcher;

  private View otpEtView;

  private TextWatcher otpEtWatcher;

  private View passwordEtView;

  private TextWatcher passwordEtWatcher;

  private View passwordAgainEtView;

  private TextWatcher passwordAgainEtWatcher;

  /**
   * Views that only have a click listener need no watcher field; unbind sets their listener to
   * null.
   */
  private View clearPhoneView;

  private View clearOtpView;

  private View clearPassView;

  private View clearPassAgainView;

  private View registerBtnView;

  private View clearCaptchaView;

  private View captchaEtView;

  private TextWatcher captchaEtWatcher;

  private View continueBtnView;

  private View resendOtpView;

  private View closeBtnView;

  private View captchaRefreshView;

  /**
   * Must run on the main thread, since it touches views and registers listeners.
   */
  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the quoted text names the field or
    // method in that error.
    target.mParentView = Utils.findRequiredView(source, R.id.register_parent_view, "field 'mParentView'");
    target.mUserNameLn = Utils.findRequiredView(source, R.id.register_username_ln, "field 'mUserNameLn'");
    target.mRegisterForm = Utils.findRequiredView(source, R.id.register_form_ll, "field 'mRegisterForm'");
    view = Utils.findRequiredView(source, R.id.register_phone_et, "field 'mPhoneEt' and method 'onPhoneTextChanged'");
    // castView checks the found view is a FontEditText and throws if it is not, so a wrong type in
    // the layout fails at bind time.
    target.mPhoneEt = Utils.castView(view, R.id.register_phone_et, "field 'mPhoneEt'", FontEditText.class);
    phoneEtView = view;
    // Only onTextChanged forwards to the activity; it also fires for programmatic setText(""), so
    // the clear buttons hide their own icons.
    phoneEtWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPhoneTextChanged();
      }

      // The other two callbacks are required by TextWatcher and do nothing.
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneEtWatcher);
    view = Utils.findRequiredView(source, R.id.register_otp_et, "field 'mOtpEt' and method 'onOtpTextChanged'");
    target.mOtpEt = Utils.castView(view, R.id.register_otp_et, "field 'mOtpEt'", FontEditText.class);
    otpEtView = view;
    otpEtWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onOtpTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(otpEtWatcher);
    view = Utils.findRequiredView(source, R.id.register_password_et, "field 'mPasswordEt' and method 'onPassTextChanged'");
    target.mPasswordEt = Utils.castView(view, R.id.register_password_et, "field 'mPasswordEt'", FontEditText.class);
    passwordEtView = view;
    passwordEtWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(passwordEtWatcher);
    view = Utils.findRequiredView(source, R.id.register_password_again_et, "field 'mPasswordAgainEt' and method 'onPassAgainTextChanged'");
    target.mPasswordAgainEt = Utils.castView(view, R.id.register_password_again_et, "field 'mPasswordAgainEt'", FontEditText.class);
    passwordAgainEtView = view;
    passwordAgainEtWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPassAgainTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(passwordAgainEtWatcher);
    view = Utils.findRequiredView(source, R.id.register_clear_phone_number_iv, "field 'mClearPhoneIv' and method 'clearPhoneNumber'");
    target.mClearPhoneIv = Utils.castView(view, R.id.register_clear_phone_number_iv, "field 'mClearPhoneIv'", ImageView.class);
    clearPhoneView = view;
    // DebouncingOnClickListener drops further debounced clicks until the main thread re-enables
    // them, so a fast double tap runs clearPhoneNumber once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearPhoneNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_otp_et_clear_iv, "field 'mClearOtpIv' and method 'clearOtp'");
    target.mClearOtpIv = Utils.castView(view, R.id.register_otp_et_clear_iv, "field 'mClearOtpIv'", ImageView.class);
    clearOtpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearOtp();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_clear_pass_iv, "field 'mClearPassIv' and method 'clearPass'");
    target.mClearPassIv = Utils.castView(view, R.id.register_clear_pass_iv, "field 'mClearPassIv'", ImageView.class);
    clearPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearPass();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_clear_pass_again_iv, "field 'mClearPassAgainIv' and method 'clearPassAgain'");
    target.mClearPassAgainIv = Utils.castView(view, R.id.register_clear_pass_again_iv, "field 'mClearPassAgainIv'", ImageView.class);
    clearPassAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearPassAgain();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_bt, "field 'mRegisterBtn' and method 'registerClicked'");
    // Kept as a plain View with no cast, because the activity field is typed View.
    target.mRegisterBtn = view;
    registerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerClicked();
      }
    });
    // Views without a handler are only looked up and assigned; nothing is stored here, since
    // unbind has nothing to detach from them.
    target.mCaptchaIv = Utils.findRequiredViewAsType(source, R.id.captcha_iv, "field 'mCaptchaIv'", ImageView.class);
    target.mCaptchaLayout = Utils.findRequiredView(source, R.id.captcha_layout, "field 'mCaptchaLayout'");
    view = Utils.findRequiredView(source, R.id.captcha_clear_iv, "field 'mClearCaptchaIv' and method 'clearCaptcha'");
    target.mClearCaptchaIv = Utils.castView(view, R.id.captcha_clear_iv, "field 'mClearCaptchaIv'", ImageView.class);
    clearCaptchaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearCaptcha();
      }
    });
    view = Utils.findRequiredView(source, R.id.captcha_et, "field 'mCaptchaEt' and method 'onCaptchaTextChanged'");
    target.mCaptchaEt = Utils.castView(view, R.id.captcha_et, "field 'mCaptchaEt'", FontEditText.class);
    captchaEtView = view;
    captchaEtWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(captchaEtWatcher);
    // Bound by method only: the activity has no field for this button, so only the listener and
    // the view reference for unbind are kept.
    view = Utils.findRequiredView(source, R.id.register_continue_bt, "method 'continueClicked'");
    continueBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.resent_otp_tv, "method 'reSendOtp'");
    resendOtpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reSendOtp();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_close_bt, "method 'doClose'");
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClose();
      }
    });
    // Triggers a new captcha image fetch through retryGetCaptcha.
    view = Utils.findRequiredView(source, R.id.captcha_refresh_ll, "method 'retryGetCaptcha'");
    captchaRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryGetCaptcha();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Nulling this.target right after the check makes a second unbind fail instead of touching
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the activity from keeping references to the old views.
    target.mParentView = null;
    target.mUserNameLn = null;
    target.mRegisterForm = null;
    target.mPhoneEt = null;
    target.mOtpEt = null;
    target.mPasswordEt = null;
    target.mPasswordAgainEt = null;
    target.mClearPhoneIv = null;
    target.mClearOtpIv = null;
    target.mClearPassIv = null;
    target.mClearPassAgainIv = null;
    target.mRegisterBtn = null;
    target.mCaptchaIv = null;
    target.mCaptchaLayout = null;
    target.mClearCaptchaIv = null;
    target.mCaptchaEt = null;

    ((TextView) phoneEtView).removeTextChangedListener(phoneEtWatcher);
    phoneEtWatcher = null;
    phoneEtView = null;
    ((TextView) otpEtView).removeTextChangedListener(otpEtWatcher);
    otpEtWatcher = null;
    otpEtView = null;
    ((TextView) passwordEtView).removeTextChangedListener(passwordEtWatcher);
    passwordEtWatcher = null;
    passwordEtView = null;
    ((TextView) passwordAgainEtView).removeTextChangedListener(passwordAgainEtWatcher);
    passwordAgainEtWatcher = null;
    passwordAgainEtView = null;
    // Setting the click listener to null drops the anonymous listener, which holds the activity.
    clearPhoneView.setOnClickListener(null);
    clearPhoneView = null;
    clearOtpView.setOnClickListener(null);
    clearOtpView = null;
    clearPassView.setOnClickListener(null);
    clearPassView = null;
    clearPassAgainView.setOnClickListener(null);
    clearPassAgainView = null;
    registerBtnView.setOnClickListener(null);
    registerBtnView = null;
    clearCaptchaView.setOnClickListener(null);
    clearCaptchaView = null;
    ((TextView) captchaEtView).removeTextChangedListener(captchaEtWatcher);
    captchaEtWatcher = null;
    captchaEtView = null;
    continueBtnView.setOnClickListener(null);
    continueBtnView = null;
    resendOtpView.setOnClickListener(null);
    resendOtpView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    captchaRefreshView.setOnClickListener(null);
    captchaRefreshView = null;
  }
}
