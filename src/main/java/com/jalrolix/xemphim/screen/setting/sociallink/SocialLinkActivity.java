/*
 * Links a phone number to the account in two steps, shown as two panels of one layout. The
 * authentication panel takes a captcha and a phone number and asks the presenter for an OTP. When
 * the presenter calls onOtpSent, the confirm panel replaces it, and the OTP is passed with the
 * stored linkPhone to mapAccount2. On onAccountMapped the number is saved to preferences,
 * RESULT_OK is set and the activity finishes. Back on the confirm panel returns to the
 * authentication panel instead of leaving.
 */
package com.jalrolix.xemphim.screen.setting.sociallink;

import android.app.Activity;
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
import com.jalrolix.xemphim.base.BaseActivity;
import com.jalrolix.xemphim.common.view.FontEditText;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.util2.DialogUtils;
import com.jalrolix.xemphim.util2.NetworkUtils;
import com.jalrolix.xemphim.util2.StringUtils;
import com.jalrolix.xemphim.util.AppPreferences;

public class SocialLinkActivity extends BaseActivity<SocialLinkPresenter> implements SocialLinkView {
    @BindView(R.id.link_authen_ll)
    View mAuthenLl;
    @BindView(R.id.link_confirm_ll)
    View mConfirmLl;
    @BindView(R.id.link_parent_view)
    View mParentView;
    @BindView(R.id.link_back_iv)
    View mBackIv;
    @BindView(R.id.link_close_iv)
    View mCloseIv;
    @BindView(R.id.link_phone_et)
    FontEditText mPhoneEt;
    @BindView(R.id.link_clear_phone_number_iv)
    ImageView mClearPhoneIv;
    @BindView(R.id.captcha_et)
    FontEditText mCaptchaEt;
    @BindView(R.id.captcha_iv)
    ImageView mCaptchaIv;
    @BindView(R.id.link_otp_et)
    FontEditText mOtpEt;
    @BindView(R.id.link_otp_et_clear_iv)
    ImageView mClearOtpIv;
    @BindView(R.id.captcha_clear_iv)
    ImageView mClearCaptchaIv;
    @BindView(R.id.link_content_phone)
    FontTextView mLinkContentPhoneTv;
    /**
     * The phone number from the last OTP request that passed validation; resend, confirm, the
     * confirm panel text and the saved preference all read it.
     */
    private String linkPhone;

    /**
     * Each validator shows its own toast and focuses the bad field before it returns false, so
     * callers only need to stop on false.
     */
    private boolean isCaptchaValid() {
        if (StringUtils.isBlank(mCaptchaEt.getText().toString())) {
            showMessage(getString(R.string.error_capcha_empty));
            mCaptchaEt.requestFocus();
            return false;
        }
        return true;
    }

    private boolean isOtpValid(String otp) {
        if (StringUtils.isBlank(otp)) {
            showMessage(getString(R.string.message_error_otpRequired));
            mOtpEt.requestFocus();
            return false;
        }
        return true;
    }

    private boolean isPhoneValid(String phone) {
        if (StringUtils.isBlank(phone)) {
            showMessage(getString(R.string.message_error_phoneRequired));
            mPhoneEt.requestFocus();
            return false;
        } else if (phone.length() < 10 || phone.length() > 11) {
            showMessage(getString(R.string.message_error_invalidPhone));
            mPhoneEt.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void showCaptcha(Bitmap bitmap) {
        mCaptchaIv.setImageBitmap(bitmap);
    }

    @OnClick(R.id.link_call_center_ll)
    public void callCenter() {
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel: 555"));
        startActivity(callIntent);
    }

    @OnClick(R.id.captcha_clear_iv)
    void clearCaptcha() {
        this.mCaptchaEt.setText("");
    }

    @OnClick(R.id.link_otp_et_clear_iv)
    void clearOtp() {
        mOtpEt.setText("");
    }

    @OnClick(R.id.link_clear_phone_number_iv)
    void clearPhoneNumber() {
        mPhoneEt.setText("");
    }

    @OnClick(R.id.link_send_otp_tv)
    public void clickGetOtp() {
        hideKeyboard();
        // With no network the click does nothing more.
        if (!NetworkUtils.isNetworkAvailable(this)) return;
        hideKeyboard();

        // The captcha is checked before the phone, so when both are empty only the captcha message
        // appears.
        if (!isCaptchaValid()) {
            return;
        }

        // linkPhone is only replaced once the entry passes validation, so an invalid entry keeps
        // the previous number.
        String phone = mPhoneEt.getText().toString().trim();
        if (isPhoneValid(phone)) {
            linkPhone = phone;
            getPresenter().requestOtp(linkPhone);
        }

    }

    @OnClick(R.id.link_confirm_tv)
    public void clickMapAccount() {
        hideKeyboard();
        if (!NetworkUtils.isNetworkAvailable(this)) return;

        String otp = mOtpEt.getText().toString().trim();
        if (isOtpValid(otp)) {
            // Uses linkPhone from the OTP step, not the phone field, so editing the field after
            // the OTP was sent does not change which number is mapped.
            getPresenter().mapAccount2(linkPhone, otp);
        }
    }

    @Override
    public void showMapAccountError(String error) {
        showMessage(error);
    }

    @Override
    public void showOtpError(String error) {
        showMessage(error);
    }

    @Override
    public void onBackPressed() {
        // Any state where the authentication panel is not showing counts as the confirm step;
        // restoring the panels and icons undoes onOtpSent instead of closing the screen.
        if (mAuthenLl.getVisibility() != View.VISIBLE) {
            mAuthenLl.setVisibility(View.VISIBLE);
            mCloseIv.setVisibility(View.VISIBLE);
            mConfirmLl.setVisibility(View.GONE);
            mBackIv.setVisibility(View.GONE);
        } else super.onBackPressed();
    }

    /**
     * The clear icon for each field shows only while that field holds text that is not blank.
     */
    @OnTextChanged(R.id.captcha_et)
    public void onCaptchaTextChanged() {
        if (StringUtils.isBlank(mCaptchaEt.getText().toString())) {
            mClearCaptchaIv.setVisibility(View.GONE);
        } else {
            mClearCaptchaIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The back and close icons both go through onBackPressed, so close on the first panel leaves
     * the screen and back on the second panel returns to the first.
     */
    @OnClick(R.id.link_back_iv)
    void onClickBack() {
        onBackPressed();
    }

    @OnClick(R.id.link_close_iv)
    void onClickClose() {
        onBackPressed();
    }

    @OnTextChanged(R.id.link_otp_et)
    public void onOtpTextChanged() {
        if (StringUtils.isBlank(mOtpEt.getText().toString())) {
            mClearOtpIv.setVisibility(View.GONE);
        } else {
            mClearOtpIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden on pause so it does not stay open over the next screen.
        hideKeyboard();
    }

    @OnTextChanged(R.id.link_phone_et)
    public void onPhoneTextChanged() {
        if (StringUtils.isBlank(mPhoneEt.getText().toString())) {
            mClearPhoneIv.setVisibility(View.GONE);
        } else {
            mClearPhoneIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPrepareLayout() {
        super.onPrepareLayout();
        // The captcha is requested as soon as the layout is ready, so the user can fill it in
        // before asking for an OTP.
        setHideKeyboard(mParentView);
        getPresenter().loadCaptcha();
        // ADJUST_PAN moves the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @OnClick(R.id.link_resend_otp_tv)
    public void reSendOtp() {
        if (!NetworkUtils.isNetworkAvailable(this)) return;
        hideKeyboard();
        // Resend uses linkPhone again without checking the captcha or the phone.
        getPresenter().requestOtp(linkPhone);
    }

    @OnClick(R.id.retry_get_captcha_tv)
    void retryGetCaptcha() {
        getPresenter().loadCaptcha();
    }

    @Override
    public void onOtpSent() {
        mCloseIv.setVisibility(View.GONE);
        mAuthenLl.setVisibility(View.GONE);
        mBackIv.setVisibility(View.VISIBLE);
        mConfirmLl.setVisibility(View.VISIBLE);
        // The confirm panel shows the number the OTP was sent to.
        mLinkContentPhoneTv.setText(getString(R.string.link_content2) + " " + linkPhone);
    }

    @Override
    public void onAccountMapped() {
        linkAccount();
        DialogUtils.showCenteredLongToast(getViewContext(), getViewContext().getString(R.string.link_account_success));
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void linkAccount() {
        AppPreferences.saveMsisdn(this, linkPhone, 0);
    }

    @Override
    public SocialLinkPresenter onCreatePresenter() {
        return new SocialLinkPresenterImpl(this);
    }

    private void showMessage(String message) {
        DialogUtils.showCenteredLongToast(getViewContext(), message);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_facebook_link;
    }
}
