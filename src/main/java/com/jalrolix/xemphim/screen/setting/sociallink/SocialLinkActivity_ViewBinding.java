/*
 * Binds the social-link screen's layout to a SocialLinkActivity with ButterKnife. The constructor
 * finds each view in source by id and stores it in the activity's fields. It attaches click
 * listeners or text watchers that forward to the activity's handler methods. Views that carry a
 * listener are also kept in this object's own fields, so unbind can detach those exact listeners
 * later. The constructor runs once on the UI thread after the layout is inflated, and unbind may
 * then run only once; it also clears the activity's view fields.
 */
package com.jalrolix.xemphim.screen.setting.sociallink;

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
import com.jalrolix.xemphim.common.view.FontTextView;

public class SocialLinkActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets this to null, which is how a second unbind call is detected.
   */
  private SocialLinkActivity target;

  /**
   * Each View field here holds a view that received a listener, so unbind can remove that listener
   * without a fresh lookup. Views bound only as activity fields, such as the parent view, have no
   * entry here.
   */
  private View backView;

  private View closeView;

  private View phoneView;

  /**
   * The watcher instance is kept because removeTextChangedListener needs the same object that was
   * added.
   */
  private TextWatcher phoneTextWatcher;

  private View clearPhoneView;

  private View clearCaptchaView;

  private View captchaView;

  private TextWatcher captchaTextWatcher;

  private View otpView;

  private TextWatcher otpTextWatcher;

  private View clearOtpView;

  private View getOtpView;

  private View resendOtpView;

  private View mapAccountView;

  private View refreshCaptchaView;

  private View contactView;

  @UiThread
  public SocialLinkActivity_ViewBinding(final SocialLinkActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the quoted field when the id is absent
    // from source. A layout that drops any of these ids therefore fails here at bind time instead
    // of leaving a null field.
    target.mParentView = Utils.findRequiredView(source, R.id.link_parent_view, "field 'mParentView'");
    view = Utils.findRequiredView(source, R.id.link_back_iv, "field 'mBackIv' and method 'onClickBack'");
    target.mBackIv = view;
    backView = view;
    // DebouncingOnClickListener ignores further taps on any debounced view until the main thread
    // has handled the first, so a quick double tap calls onClickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.link_close_iv, "field 'mCloseIv' and method 'onClickClose'");
    target.mCloseIv = view;
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClose();
      }
    });
    target.mAuthenLl = Utils.findRequiredView(source, R.id.link_authen_ll, "field 'mAuthenLl'");
    view = Utils.findRequiredView(source, R.id.link_phone_et, "field 'mPhoneEt' and method 'onPhoneTextChanged'");
    // castView throws if the found view is not a FontEditText, so the field always has the
    // declared type. The untyped view is kept separately so the watcher can be removed later.
    target.mPhoneEt = Utils.castView(view, R.id.link_phone_et, "field 'mPhoneEt'", FontEditText.class);
    phoneView = view;
    // Only onTextChanged forwards, so onPhoneTextChanged runs on every edit, typed or set in code.
    // It receives no text, so the activity must read mPhoneEt itself.
    phoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onPhoneTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.link_clear_phone_number_iv, "field 'mClearPhoneIv' and method 'clearPhoneNumber'");
    target.mClearPhoneIv = Utils.castView(view, R.id.link_clear_phone_number_iv, "field 'mClearPhoneIv'", ImageView.class);
    clearPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearPhoneNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.captcha_clear_iv, "field 'mClearCaptchaIv' and method 'clearCaptcha'");
    target.mClearCaptchaIv = Utils.castView(view, R.id.captcha_clear_iv, "field 'mClearCaptchaIv'", ImageView.class);
    clearCaptchaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearCaptcha();
      }
    });
    view = Utils.findRequiredView(source, R.id.captcha_et, "field 'mCaptchaEt' and method 'onCaptchaTextChanged'");
    target.mCaptchaEt = Utils.castView(view, R.id.captcha_et, "field 'mCaptchaEt'", FontEditText.class);
    captchaView = view;
    // Same pattern as the phone watcher: each captcha edit calls onCaptchaTextChanged with no
    // arguments.
    captchaTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onCaptchaTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(captchaTextWatcher);
    // findRequiredViewAsType combines lookup and cast for views that only need a field and no
    // listener.
    target.mCaptchaIv = Utils.findRequiredViewAsType(source, R.id.captcha_iv, "field 'mCaptchaIv'", ImageView.class);
    target.mConfirmLl = Utils.findRequiredView(source, R.id.link_confirm_ll, "field 'mConfirmLl'");
    target.mLinkContentPhoneTv = Utils.findRequiredViewAsType(source, R.id.link_content_phone, "field 'mLinkContentPhoneTv'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.link_otp_et, "field 'mOtpEt' and method 'onOtpTextChanged'");
    target.mOtpEt = Utils.castView(view, R.id.link_otp_et, "field 'mOtpEt'", FontEditText.class);
    otpView = view;
    // OTP edits reach onOtpTextChanged the same way, with no text passed.
    otpTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onOtpTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(otpTextWatcher);
    view = Utils.findRequiredView(source, R.id.link_otp_et_clear_iv, "field 'mClearOtpIv' and method 'clearOtp'");
    target.mClearOtpIv = Utils.castView(view, R.id.link_otp_et_clear_iv, "field 'mClearOtpIv'", ImageView.class);
    clearOtpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearOtp();
      }
    });
    // The five views from here on have handlers but no activity field, so only this binding holds
    // a reference to them.
    view = Utils.findRequiredView(source, R.id.link_get_otp, "method 'clickGetOtp'");
    getOtpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGetOtp();
      }
    });
    view = Utils.findRequiredView(source, R.id.link_resent_otp_tv, "method 'reSendOtp'");
    resendOtpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reSendOtp();
      }
    });
    view = Utils.findRequiredView(source, R.id.link_account_ll, "method 'clickMapAccount'");
    mapAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMapAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.captcha_refresh_ll, "method 'retryGetCaptcha'");
    refreshCaptchaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retryGetCaptcha();
      }
    });
    view = Utils.findRequiredView(source, R.id.link_contact_tv, "method 'callCenter'");
    contactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.callCenter();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copy to a local first, so target can be nulled before the fields are cleared; a second
    // unbind then fails the check and throws.
    SocialLinkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views of this layout.
    target.mParentView = null;
    target.mBackIv = null;
    target.mCloseIv = null;
    target.mAuthenLl = null;
    target.mPhoneEt = null;
    target.mClearPhoneIv = null;
    target.mClearCaptchaIv = null;
    target.mCaptchaEt = null;
    target.mCaptchaIv = null;
    target.mConfirmLl = null;
    target.mLinkContentPhoneTv = null;
    target.mOtpEt = null;
    target.mClearOtpIv = null;

    // Listeners are removed so these views stop calling the activity's handlers. The TextView
    // casts below match the adds made in the constructor.
    backView.setOnClickListener(null);
    backView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    ((TextView) phoneView).removeTextChangedListener(phoneTextWatcher);
    phoneTextWatcher = null;
    phoneView = null;
    clearPhoneView.setOnClickListener(null);
    clearPhoneView = null;
    clearCaptchaView.setOnClickListener(null);
    clearCaptchaView = null;
    ((TextView) captchaView).removeTextChangedListener(captchaTextWatcher);
    captchaTextWatcher = null;
    captchaView = null;
    ((TextView) otpView).removeTextChangedListener(otpTextWatcher);
    otpTextWatcher = null;
    otpView = null;
    clearOtpView.setOnClickListener(null);
    clearOtpView = null;
    getOtpView.setOnClickListener(null);
    getOtpView = null;
    resendOtpView.setOnClickListener(null);
    resendOtpView = null;
    mapAccountView.setOnClickListener(null);
    mapAccountView = null;
    refreshCaptchaView.setOnClickListener(null);
    refreshCaptchaView = null;
    contactView.setOnClickListener(null);
    contactView = null;
  }
}
