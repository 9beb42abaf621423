/*
 * Connects LoginOTPActivity to its layout. The constructor looks up each required view by id,
 * assigns it to the activity's fields, and attaches click listeners that call the activity's four
 * handler methods. It keeps the clicked views and the target so that unbind can later detach the
 * listeners and null the activity's fields. The constructor must run before any handler or bound
 * field is used, and unbind can succeed only once.
 */
package com.jalrolix.xemphim.newdesign.screen.loginOTP;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontEditText;

public class LoginOTPActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; after that, null marks the binding as cleared.
     */
    private LoginOTPActivity target;

    /**
     * These four views are held only so unbind can remove their click listeners.
     */
    private View continueButton;
    private View loginButton;
    private View closeButton;
    private View resendOtpView;

    @UiThread
    public LoginOTPActivity_ViewBinding(final LoginOTPActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not found under source; the quoted string names the
        // member in that error message.
        target.mParentView = Utils.findRequiredView(source, R.id.register_parent_view, "field 'mParentView'");
        target.mUserNameLn = Utils.findRequiredView(source, R.id.register_username_ln, "field 'mUserNameLn'");
        // The AsType variant also casts the view, and fails if it is not of the given class.
        target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.register_phone_et, "field 'mPhoneEt'", FontEditText.class);
        target.mOtpEt = Utils.findRequiredViewAsType(source, R.id.register_otp_et, "field 'mOtpEt'", FontEditText.class);
        target.mClearPhoneIv = Utils.findRequiredViewAsType(source, R.id.register_clear_phone_number_iv, "field 'mClearPhoneIv'", ImageView.class);
        target.mClearOtpIv = Utils.findRequiredViewAsType(source, R.id.register_otp_et_clear_iv, "field 'mClearOtpIv'", ImageView.class);
        target.loginForm = Utils.findRequiredView(source, R.id.register_form_ll, "field 'loginForm'");
        view = Utils.findRequiredView(source, R.id.register_continue_bt, "method 'onContinueClick'");
        continueButton = view;
        // The debouncing listener drops a click that follows another too closely, so a rapid
        // double tap normally reaches onContinueClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onContinueClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.register_bt, "method 'onLoginClick'");
        loginButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onLoginClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.register_close_bt, "method 'onBackClick'");
        closeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.resent_otp_tv, "method 'onResendOTPClick'");
        resendOtpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onResendOTPClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        LoginOTPActivity target = this.target;
        // A second unbind throws instead of silently clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so any later unbind call hits the guard above.
        this.target = null;

        target.mParentView = null;
        target.mUserNameLn = null;
        target.mPhoneEt = null;
        target.mOtpEt = null;
        target.mClearPhoneIv = null;
        target.mClearOtpIv = null;
        target.loginForm = null;

        // Listeners are removed before the references are dropped, so these views stop holding the
        // anonymous listeners that reference the activity.
        continueButton.setOnClickListener(null);
        continueButton = null;
        loginButton.setOnClickListener(null);
        loginButton = null;
        closeButton.setOnClickListener(null);
        closeButton = null;
        resendOtpView.setOnClickListener(null);
        resendOtpView = null;
    }
}
