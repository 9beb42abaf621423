/*
 * Butter Knife binding for ChangePasswordFragment: the constructor finds each view in the inflated
 * layout, assigns the fragment's fields, and wires text watchers and click listeners that call the
 * fragment's handler methods. Views that carry a listener are also kept in this object's own
 * fields, because unbind needs them to detach those listeners after the fragment's fields are
 * cleared. The constructor must run on the UI thread, and unbind may be called only once per
 * binding.
 */
package com.jalrolix.xemphim.screen.changepassword;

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

public class ChangePasswordFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private ChangePasswordFragment target;

    /**
     * Each listened view is paired with its watcher so unbind can remove exactly the watcher added
     * here; clicked views are kept only to drop their listeners.
     */
    private View oldPasswordView;
    private TextWatcher oldPasswordWatcher;
    private View newPasswordView;
    private TextWatcher newPasswordWatcher;
    private View retypePasswordView;
    private TextWatcher retypePasswordWatcher;
    private View clearOldPassView;
    private View clearNewPassView;
    private View clearRetypePassView;
    private View clearCaptchaView;
    private View captchaView;
    private TextWatcher captchaWatcher;
    private View changePasswordButton;
    private View forgotPasswordView;
    private View captchaRefreshView;

    /**
     * Every lookup below throws on a missing or mistyped view, so a layout lacking any of these
     * ids fails here rather than later.
     */
    @UiThread
    public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout; the description string
        // names the field in that error.
        target.mParentView = Utils.findRequiredView(source, R.id.change_pass_parent_view, "field 'mParentView'");
        view = Utils.findRequiredView(source, R.id.change_password_old_et, "field 'mOldPasswordEt' and method 'onOldPassTextChanged'");
        // castView throws if the found view is not a FontEditText, so changing the widget type in
        // the layout fails at bind time.
        target.mOldPasswordEt = Utils.castView(view, R.id.change_password_old_et, "field 'mOldPasswordEt'", FontEditText.class);
        oldPasswordView = view;
        // Only onTextChanged forwards to the fragment, so the clear icon updates on every edit;
        // the before and after hooks are empty.
        oldPasswordWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onOldPassTextChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(oldPasswordWatcher);
        // Same pattern as the old password: find, cast, keep the view, attach a forwarding
        // watcher.
        view = Utils.findRequiredView(source, R.id.change_password_new_et, "field 'mNewPasswordEt' and method 'onNewPassTextChanged'");
        target.mNewPasswordEt = Utils.castView(view, R.id.change_password_new_et, "field 'mNewPasswordEt'", FontEditText.class);
        newPasswordView = view;
        newPasswordWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onNewPassTextChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(newPasswordWatcher);
        view = Utils.findRequiredView(source, R.id.change_password_retype_et, "field 'mRetypePasswordEt' and method 'onRetypePassTextChanged'");
        target.mRetypePasswordEt = Utils.castView(view, R.id.change_password_retype_et, "field 'mRetypePasswordEt'", FontEditText.class);
        retypePasswordView = view;
        retypePasswordWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onRetypePassTextChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(retypePasswordWatcher);
        // The clear icon gets both a fragment field, for visibility changes, and a click listener
        // calling clearPass.
        view = Utils.findRequiredView(source, R.id.change_password_clear_pass_iv, "field 'mClearOldPassIv' and method 'clearPass'");
        target.mClearOldPassIv = Utils.castView(view, R.id.change_password_clear_pass_iv, "field 'mClearOldPassIv'", ImageView.class);
        clearOldPassView = view;
        // DebouncingOnClickListener filters rapid repeated clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearPass();
            }
        });
        view = Utils.findRequiredView(source, R.id.change_password_clear_new_pass_iv, "field 'mClearNewPassIv' and method 'clearNewPass'");
        target.mClearNewPassIv = Utils.castView(view, R.id.change_password_clear_new_pass_iv, "field 'mClearNewPassIv'", ImageView.class);
        clearNewPassView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearNewPass();
            }
        });
        view = Utils.findRequiredView(source, R.id.change_password_clear_retype_pass_iv, "field 'mClearRetypePassIv' and method 'clearRetypePass'");
        target.mClearRetypePassIv = Utils.castView(view, R.id.change_password_clear_retype_pass_iv, "field 'mClearRetypePassIv'", ImageView.class);
        clearRetypePassView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearRetypePass();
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
        // The captcha field follows the same watcher pattern, driving the captcha clear icon.
        view = Utils.findRequiredView(source, R.id.captcha_et, "field 'mCaptchaEt' and method 'onCaptchaTextChanged'");
        target.mCaptchaEt = Utils.castView(view, R.id.captcha_et, "field 'mCaptchaEt'", FontEditText.class);
        captchaView = view;
        captchaWatcher = new TextWatcher() {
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
        ((TextView) view).addTextChangedListener(captchaWatcher);
        // The captcha image has no listener, so it is found and typed in one step and no view
        // reference is kept for unbind.
        target.mCaptchaIv = Utils.findRequiredViewAsType(source, R.id.captcha_iv, "field 'mCaptchaIv'", ImageView.class);
        // The button, forgot-password text and refresh area bind only methods, so the fragment has
        // no fields for them and only this object holds the views.
        view = Utils.findRequiredView(source, R.id.change_password_bt, "method 'changePassword'");
        changePasswordButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changePassword();
            }
        });
        view = Utils.findRequiredView(source, R.id.change_forgot_password_tv, "method 'doForgotPassword'");
        forgotPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doForgotPassword();
            }
        });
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
        // Copying target to a local lets the field be nulled first, so a second call throws at the
        // check while this call still clears the fragment.
        ChangePasswordFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fragment fields are nulled so the fragment no longer holds views from this layout.
        target.mParentView = null;
        target.mOldPasswordEt = null;
        target.mNewPasswordEt = null;
        target.mRetypePasswordEt = null;
        target.mClearOldPassIv = null;
        target.mClearNewPassIv = null;
        target.mClearRetypePassIv = null;
        target.mClearCaptchaIv = null;
        target.mCaptchaEt = null;
        target.mCaptchaIv = null;

        ((TextView) oldPasswordView).removeTextChangedListener(oldPasswordWatcher);
        // The watcher was just removed from its view, since a later edit would otherwise call
        // onOldPassTextChanged with the fragment's icon field already null; only then are both
        // references dropped.
        oldPasswordWatcher = null;
        oldPasswordView = null;
        ((TextView) newPasswordView).removeTextChangedListener(newPasswordWatcher);
        newPasswordWatcher = null;
        newPasswordView = null;
        ((TextView) retypePasswordView).removeTextChangedListener(retypePasswordWatcher);
        retypePasswordWatcher = null;
        retypePasswordView = null;
        // Click listeners are reset to null before each view is dropped, so taps on a retained
        // view cannot reach the fragment.
        clearOldPassView.setOnClickListener(null);
        clearOldPassView = null;
        clearNewPassView.setOnClickListener(null);
        clearNewPassView = null;
        clearRetypePassView.setOnClickListener(null);
        clearRetypePassView = null;
        clearCaptchaView.setOnClickListener(null);
        clearCaptchaView = null;
        ((TextView) captchaView).removeTextChangedListener(captchaWatcher);
        // The captcha watcher is removed like the password watchers before its references go.
        captchaWatcher = null;
        captchaView = null;
        // The method-only views are detached last; after this the binding holds no view
        // references.
        changePasswordButton.setOnClickListener(null);
        changePasswordButton = null;
        forgotPasswordView.setOnClickListener(null);
        forgotPasswordView = null;
        captchaRefreshView.setOnClickListener(null);
        captchaRefreshView = null;
    }
}
