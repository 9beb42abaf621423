/*
 * Password-change screen with old, new and retype password fields plus a captcha image and its
 * answer field. The change button validates the fields locally and only then hands the old
 * password, new password and captcha to the presenter, which answers through showCaptcha,
 * showError and onPasswordChanged. The first captcha is requested when the layout is prepared, and
 * a tap can refresh it. Each field has a clear icon whose visibility follows its text, and the
 * screen locks the navigation drawer while resumed and unlocks it on pause.
 */
package com.jalrolix.xemphim.screen.changepassword;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BaseFragment;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.common.view.FontEditText;
import com.jalrolix.xemphim.screen.home.HomeBoxActivity;
import com.jalrolix.xemphim.util2.DialogUtils;
import com.jalrolix.xemphim.util2.NetworkUtils;
import com.jalrolix.xemphim.util2.StringUtils;

import java.util.UUID;

public class ChangePasswordFragment extends BaseFragment<ChangePasswordPresenter, HomeBoxActivity> implements ChangePasswordView {
    @BindView(R.id.change_pass_parent_view)
    View mParentView;

    @BindView(R.id.change_password_old_et)
    FontEditText mOldPasswordEt;

    @BindView(R.id.change_password_new_et)
    FontEditText mNewPasswordEt;

    @BindView(R.id.change_password_retype_et)
    FontEditText mRetypePasswordEt;

    @BindView(R.id.change_password_clear_pass_iv)
    ImageView mClearOldPassIv;

    @BindView(R.id.change_password_clear_new_pass_iv)
    ImageView mClearNewPassIv;

    @BindView(R.id.change_password_clear_retype_pass_iv)
    ImageView mClearRetypePassIv;

    @BindView(R.id.captcha_clear_iv)
    ImageView mClearCaptchaIv;

    @BindView(R.id.captcha_et)
    FontEditText mCaptchaEt;

    @BindView(R.id.captcha_iv)
    ImageView mCaptchaIv;

    public ChangePasswordFragment() {
        UUID.randomUUID();
    }

    /**
     * Creates an instance without an arguments bundle.
     */
    public static ChangePasswordFragment newInstance() {
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        return fragment;
    }

    /**
     * Short centered toast through the base activity, used for local validation messages; server
     * errors go through the long toast in showError instead.
     */
    private void showMessage(String message) {
        DialogUtils.showCenteredToast(getBaseActivity(),message);
    }

    @Override
    public void showCaptcha(Bitmap bitmap) {
        mCaptchaIv.setImageBitmap(bitmap);
    }

    @OnClick(R.id.change_password_bt)
    void changePassword() {
        // Returns without any message when offline, so the tap has no visible effect.
        if (!NetworkUtils.isNetworkAvailable(getViewContext())) {
            return;
        }
        boolean isPassed = false;
        String oldPass = mOldPasswordEt.getText().toString();
        String newPass = mNewPasswordEt.getText().toString();
        String renewPass = mRetypePasswordEt.getText().toString();
        String capcha = mCaptchaEt.getText().toString();
        // All messages are loaded before validating, which needs the fragment attached because
        // getActivity() supplies the resources.
        String strTypeOldPassNotCorrect = getActivity().getResources().getString(R.string.error_old_pass_empty);
        String strPassUnformat = getActivity().getResources().getString(R.string.error_new_pass_empty);
        String strRetypePassNotNull = getActivity().getResources().getString(R.string.error_renew_pass_empty);
        String strCapchaNotNull = getActivity().getResources().getString(R.string.error_capcha_empty);
        String strNewAndRetypePassOld =  getActivity().getResources().getString(R.string.error_new_renew_not_consisten);

        // Checks run in this order and stop at the first failure, which shows its message and
        // focuses the field to fix; for example old "a", new "x", retype "y" fails the match check
        // and the captcha is never looked at. isEmpty lets whitespace-only input pass.
        if (oldPass.isEmpty()) {
            showMessage(strTypeOldPassNotCorrect);
            mOldPasswordEt.requestFocus();
        } else if (newPass.isEmpty()) {
            showMessage(strPassUnformat);
            mNewPasswordEt.requestFocus();
        } else if (renewPass.isEmpty()) {
            showMessage(strRetypePassNotNull);
            mRetypePasswordEt.requestFocus();
        } else if (!newPass.equals(renewPass)){
            showMessage(strNewAndRetypePassOld);
            mRetypePasswordEt.requestFocus();
        } else if (capcha.isEmpty()) {
            showMessage(strCapchaNotNull);
            mCaptchaEt.requestFocus();
        } else {
            isPassed = true;
        }

        if (isPassed) {
            // Reached only when all five checks pass; the retype value is not sent because it
            // equals the new password at this point.
            getPresenter().sendChangePassword(oldPass, newPass, mCaptchaEt.getText().toString());
        }
    }

    @Override
    public void showError(String message) {
        DialogUtils.showCenteredLongToast(getViewContext(), message);
    }

    @Override
    public void onPasswordChanged() {
        // Popping the back stack closes this screen after the success toast.
        DialogUtils.showCenteredLongToast(getViewContext(), getViewContext().getString(R.string.change_password_successful));
        getBaseActivity().getFragmentManagerRef().popBackStack();
    }

    @OnTextChanged(R.id.captcha_et)
    public void onCaptchaTextChanged() {
        // isBlank hides the clear icon for whitespace-only text too; this runs on every change,
        // including the programmatic clears below.
        if (StringUtils.isBlank(mCaptchaEt.getText().toString())) {
            mClearCaptchaIv.setVisibility(View.GONE);
        } else {
            mClearCaptchaIv.setVisibility(View.VISIBLE);
        }
    }

    @OnTextChanged(R.id.change_password_old_et)
    public void onOldPassTextChanged() {
        if (StringUtils.isBlank(mOldPasswordEt.getText().toString())) {
            mClearOldPassIv.setVisibility(View.GONE);
        } else {
            mClearOldPassIv.setVisibility(View.VISIBLE);
        }
    }

    @OnTextChanged(R.id.change_password_new_et)
    public void onNewPassTextChanged() {
        if (StringUtils.isBlank(mNewPasswordEt.getText().toString())) {
            mClearNewPassIv.setVisibility(View.GONE);
        } else {
            mClearNewPassIv.setVisibility(View.VISIBLE);
        }
    }

    @OnTextChanged(R.id.change_password_retype_et)
    public void onRetypePassTextChanged() {
        if (StringUtils.isBlank(mRetypePasswordEt.getText().toString())) {
            mClearRetypePassIv.setVisibility(View.GONE);
        } else {
            mClearRetypePassIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        // Hides the keyboard and unlocks the drawer locked in onResume, so leaving this screen
        // restores the drawer.
        super.onPause();
        getBaseActivity().hideKeyboard();
        getBaseActivity().unlockDrawer();
    }

    @Override
    public void onPrepareLayout() {
        Logger2.logWarning("");
        // Registers the parent view with the activity's hide-keyboard handling, then fetches a
        // captcha each time the layout is prepared and switches the window to pan mode so the
        // focused field stays visible instead of the layout being resized.
        getBaseActivity().setHideKeyboard(mParentView);

        getPresenter().requestCaptcha();

        getBaseActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onRequestError(String code, String message) {
        super.onRequestError(code, message);
    }

    @Override
    public void onRequestSuccess() {
        super.onRequestSuccess();
        // Resets every field and removes the captcha image, resource 0 meaning no drawable; the
        // text watchers then hide all clear icons.
        mOldPasswordEt.setText("");
        mNewPasswordEt.setText("");
        mCaptchaEt.setText("");
        mCaptchaIv.setImageResource(0);
        mRetypePasswordEt.setText("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set only while the fragment is visible, but the drawer is locked either
        // way.
        if (!isHidden()) {
            getBaseActivity().setActionBarTitle(getString(R.string.change_password));
        }
        getBaseActivity().lockDrawer();
    }

    @Override
    public ChangePasswordPresenter onCreatePresenter() {
        return new ChangePasswordPresenterImpl(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @OnClick(R.id.change_password_clear_pass_iv)
    void clearPass() {
        // Clearing the text fires the field's watcher, which hides this icon again.
        mOldPasswordEt.setText("");
    }

    @OnClick(R.id.change_password_clear_new_pass_iv)
    void clearNewPass() {
        mNewPasswordEt.setText("");
    }

    @OnClick(R.id.change_password_clear_retype_pass_iv)
    void clearRetypePass() {
        mRetypePasswordEt.setText("");
    }

    @OnClick(R.id.captcha_clear_iv)
    void clearCaptcha() {
        mCaptchaEt.setText("");
    }

    @OnClick(R.id.change_forgot_password_tv)
    public void doForgotPassword() {
        // Opens the SMS app with the password recovery message prefilled
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto: 9545"));
        sendIntent.putExtra("sms_body", "MK");
        sendIntent.putExtra("exit_on_sent", true);
        // Without an app that handles the SMS intent the exception is only logged and nothing is
        // shown; String.valueOf turns a null message into "null" instead of failing.
        try {
            startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            Logger2.logWarning(String.valueOf(e.getMessage()));
        }
    }

    @OnClick(R.id.captcha_refresh_ll)
    void retryGetCaptcha() {
        // The current image stays until the new one arrives through showCaptcha.
        getPresenter().requestCaptcha();
    }
}
