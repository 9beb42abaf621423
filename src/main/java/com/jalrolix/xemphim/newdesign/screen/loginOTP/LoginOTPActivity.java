/*
 * Runs a two-step phone login screen. The user enters a phone number, which is checked here and
 * then sent to the presenter to request a one-time code. When the presenter calls showOtpForm, the
 * code field appears, and the code is submitted for verification. The phoneNumber field is shared
 * by the continue, resend and login clicks, so resend and login depend on an earlier successful
 * continue. When the presenter delivers auth data, the activity returns it to its caller in a
 * RESULT_OK intent and closes.
 */
package com.jalrolix.xemphim.newdesign.screen.loginOTP;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BaseActivity;
import com.jalrolix.xemphim.common.view.FontEditText;
import com.jalrolix.xemphim.network.dto.AuthenData;
import com.jalrolix.xemphim.util2.DialogUtils;

public class LoginOTPActivity extends BaseActivity<OTPPresenter> implements OTPView {

    @BindView(R.id.register_parent_view)
    View mParentView;

    @BindView(R.id.register_username_ln)
    View mUserNameLn;

    @BindView(R.id.register_phone_et)
    FontEditText mPhoneEt;

    @BindView(R.id.register_otp_et)
    FontEditText mOtpEt;

    @BindView(R.id.register_clear_phone_number_iv)
    ImageView mClearPhoneIv;

    @BindView(R.id.register_otp_et_clear_iv)
    ImageView mClearOtpIv;

    @BindView(R.id.register_form_ll)
    View loginForm;

    private String phoneNumber;
    private String otpCode;

    /**
     * Returns true only for a non-empty number of 10 or 11 characters. Otherwise it shows a
     * centered toast, moves focus back to the phone field and returns false. For example, a
     * 9-character input gets the invalid-phone message. Only length is checked, so non-digit
     * characters are not rejected here.
     */
    private boolean isPhoneValid(String phone) {
        if (TextUtils.isEmpty(phone)) {
            DialogUtils.showCenteredToast(getViewContext(), getString(R.string.message_error_phoneRequired));
            mPhoneEt.requestFocus();
        } else if (phone.length() < 10 || phone.length() > 11) {
            DialogUtils.showCenteredToast(getViewContext(), getString(R.string.message_error_invalidPhone));
            mPhoneEt.requestFocus();
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void returnAuthData(AuthenData data) {
        Intent intent = new Intent();
        // The result is OK even when data is null; the "AUTHEN_DATA" extra is then simply absent,
        // so the caller has to handle a missing key.
        if (data != null)
            intent.putExtra("AUTHEN_DATA", data);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void showError(String message) {
        DialogUtils.showCenteredToast(this, message);
    }

    @OnClick(R.id.register_close_bt)
    public void onBackClick() {
        onBackPressed();
    }

    @OnClick(R.id.register_continue_bt)
    public void onContinueClick() {
        hideKeyboard();
        // Kept so that verify and resend use the last submitted valid number rather than whatever
        // the field holds now.
        String phone = mPhoneEt.getText().toString().trim();
        if (isPhoneValid(phone)) {
            phoneNumber = phone;
            getPresenter().requestOTP(phoneNumber);
        }
    }

    @OnClick(R.id.register_bt)
    public void onLoginClick() {
        hideKeyboard();
        otpCode= mOtpEt.getText().toString().trim();
        // Only an empty trimmed code is rejected here; no length or digit check is made before
        // verifyOTP.
        if (!TextUtils.isEmpty(otpCode)) {
            getPresenter().verifyOTP(phoneNumber, otpCode);
        } else {
            DialogUtils.showCenteredToast(getViewContext(), getString(R.string.please_input_otp));
        }
    }

    @Override
    public void onPrepareLayout() {
        super.onPrepareLayout();
        setHideKeyboard(mParentView);
    }

    @OnClick(R.id.resent_otp_tv)
    public void onResendOTPClick() {
        // Resend does nothing until onContinueClick has accepted a number. The toast appears
        // before the request is sent, whether or not the request later succeeds.
        if (!TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(getViewContext(), getString(R.string.resend_otp), Toast.LENGTH_SHORT).show();
            getPresenter().requestOTP(phoneNumber);
        }
    }

    @Override
    public void showOtpForm() {
        // Hides the phone-entry block and shows the code form. Nothing in this class makes the
        // phone block visible again.
        mUserNameLn.setVisibility(View.GONE);
        loginForm.setVisibility(View.VISIBLE);
    }

    @Override
    public OTPPresenter onCreatePresenter() {
        // The presenter gets this activity as its view, which is how OTPPresenterImpl reaches
        // showError, showOtpForm and returnAuthData.
        return new OTPPresenterImpl(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_otp;
    }
}
