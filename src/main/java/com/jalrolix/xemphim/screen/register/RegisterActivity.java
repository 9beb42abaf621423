/*
 * Drives a two-step sign-up screen: the user enters a phone number and requests a one-time code,
 * then fills in the code, a password typed twice and, once the server has asked for one, a
 * captcha. continueClicked stores the trimmed number in phoneNumber and calls requestOtp, whose
 * success swaps the phone section for the form. registerClicked checks the form and calls signUp2,
 * whose success sets RESULT_OK and finishes. Each request shows a progress dialog that its
 * callback branches dismiss. Back from the form returns to the phone section instead of closing
 * the screen.
 */
package com.jalrolix.xemphim.screen.register;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BaseActivity;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.common.view.FontEditText;
import com.jalrolix.xemphim.listener.NetworkStateReceiver;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.callback.AuthCallback;
import com.jalrolix.xemphim.network.dto.ResponseDTO;
import com.jalrolix.xemphim.util2.DialogUtils;
import com.jalrolix.xemphim.util2.NetworkUtils;
import com.jalrolix.xemphim.util2.StringUtils;

import java.util.UUID;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity<RegisterPresenter> implements RegisterView, RegisterContract {
    private static final String logTag = RegisterActivity.class.getSimpleName();
    /**
     * Set only by continueClicked, then reused by requestOtp (including resends) and signUp2, so
     * the number sent is the one captured at Continue, even if the field is edited afterwards.
     */
    private String phoneNumber;
    @BindView(R.id.register_clear_phone_number_iv)
    ImageView mClearPhoneIv;
    @BindView(R.id.register_parent_view)
    View mParentView;
    @BindView(R.id.register_username_ln)
    View mUserNameLn;
    @BindView(R.id.register_phone_et)
    FontEditText mPhoneEt;
    @BindView(R.id.register_form_ll)
    View mRegisterForm;
    @BindView(R.id.register_otp_et_clear_iv)
    ImageView mClearOtpIv;
    @BindView(R.id.register_otp_et)
    FontEditText mOtpEt;
    @BindView(R.id.register_password_et)
    FontEditText mPasswordEt;
    @BindView(R.id.register_password_again_et)
    FontEditText mPasswordAgainEt;
    @BindView(R.id.register_bt)
    View mRegisterBtn;
    @BindView(R.id.captcha_iv)
    ImageView mCaptchaIv;
    @BindView(R.id.captcha_layout)
    View mCaptchaLayout;
    @BindView(R.id.captcha_clear_iv)
    ImageView mClearCaptchaIv;
    @BindView(R.id.captcha_et)
    FontEditText mCaptchaEt;

    @BindView(R.id.register_clear_pass_iv)
    ImageView mClearPassIv;

    @BindView(R.id.register_clear_pass_again_iv)
    ImageView mClearPassAgainIv;
    /**
     * Random per activity instance, so a recreated screen fetches captchas under a new id.
     */
    private UUID sessionId = UUID.randomUUID();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    /**
     * With no network it returns before showing the dialog, so no dialog is left open.
     */
    private void requestOtp() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }

        DialogUtils.showProgressDialog(this);

        // The first argument is passed as null; only the stored phone number varies between calls.
        Call<ResponseDTO<Object>> call = ApiClient.getService().pushOtp(null, phoneNumber);

        call.enqueue(new AuthCallback<Object>() {

            @Override
            public void onError(String errorCode, String errorMsg) {
                DialogUtils.dismissProgressDialog(RegisterActivity.this);
                showError(errorMsg);
            }

            // On success the phone section is hidden and the code/password form is shown;
            // onBackPressed reverses this.
            @Override
            public void onResponse(Object data) {
                DialogUtils.dismissProgressDialog(RegisterActivity.this);
                mUserNameLn.setVisibility(View.GONE);
                mRegisterForm.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Takes the already trimmed and validated password and code from registerClicked.
     */
    private void signUp2(String pass, String otp) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }

        // The captcha stays null unless the captcha row has been revealed by getAndShowCaptcha, so
        // the first submit normally sends none.
        String captcha = null;
        if (mCaptchaLayout.getVisibility() == View.VISIBLE) {
            captcha = mCaptchaEt.getText().toString();
        }

        DialogUtils.showProgressDialog(this);
        Call<ResponseDTO<Object>> call = com.jalrolix.xemphim.network.ApiClient.getService().signUp(null, phoneNumber, pass, otp, captcha);

        call.enqueue(new AuthCallback<Object>() {
            // Called when the server requires a captcha, as on the login screen: the captcha row
            // appears with a fresh image, and the next submit must fill it.
            @Override
            protected void getAndShowCaptcha(String message) {
                DialogUtils.dismissProgressDialog(RegisterActivity.this);
                showError(message);
                mCaptchaLayout.setVisibility(View.VISIBLE);
                loadCaptcha();
            }

            // Shows a fixed failure message rather than errorMsg; the captcha case is handled
            // separately above.
            @Override
            public void onError(String errorCode, String errorMsg) {
                DialogUtils.dismissProgressDialog(RegisterActivity.this);

                DialogUtils.showCenteredLongToast(RegisterActivity.this, getString(R.string.msg_register_fail));
            }

            // onRegisterSuccess dismisses the progress dialog itself before finishing.
            @Override
            public void onResponse(Object data) {
                onRegisterSuccess();
            }
        });
    }

    @OnClick(R.id.register_continue_bt)
    public void continueClicked() {
        hideKeyboard();
        phoneNumber = mPhoneEt.getText().toString().trim();
        // Only a blank or wrong-length number is rejected here; see validatePhone.
        if (validatePhone(phoneNumber)) {
            requestOtp();
        }
    }

    @OnClick(R.id.register_clear_phone_number_iv)
    void clearPhoneNumber() {
        mPhoneEt.setText("");
    }

    @OnClick(R.id.register_otp_et_clear_iv)
    void clearOtp() {
        mOtpEt.setText("");
    }

    @OnClick(R.id.register_clear_pass_iv)
    void clearPass() {
        mPasswordEt.setText("");
    }

    @OnClick(R.id.register_clear_pass_again_iv)
    void clearPassAgain() {
        mPasswordAgainEt.setText("");
    }

    @OnClick(R.id.captcha_clear_iv)
    void clearCaptcha() {
        mCaptchaEt.setText("");
    }

    @OnClick(R.id.register_close_bt)
    public void doClose() {
        onBackPressed();
    }

    /**
     * Same pattern as the other text handlers: the clear icon shows only while the field holds
     * non-blank text, so clearing the field also hides its icon.
     */
    @OnTextChanged(R.id.register_password_et)
    public void onPassTextChanged() {
        if (StringUtils.isBlank(mPasswordEt.getText().toString())) {
            mClearPassIv.setVisibility(View.GONE);
        } else {
            mClearPassIv.setVisibility(View.VISIBLE);
        }
    }

    @OnTextChanged(R.id.register_password_again_et)
    public void onPassAgainTextChanged() {
        if (StringUtils.isBlank(mPasswordAgainEt.getText().toString())) {
            mClearPassAgainIv.setVisibility(View.GONE);
        } else {
            mClearPassAgainIv.setVisibility(View.VISIBLE);
        }
    }

    @OnTextChanged(R.id.captcha_et)
    public void onCaptchaTextChanged() {
        if (StringUtils.isBlank(mCaptchaEt.getText().toString())) {
            mClearCaptchaIv.setVisibility(View.GONE);
        } else {
            mClearCaptchaIv.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.register_bt)
    public void registerClicked() {

        // All three values are trimmed, so surrounding spaces never count toward a match or toward
        // a non-blank check.
        String otp = mOtpEt.getText().toString().trim();
        String pass = mPasswordEt.getText().toString().trim();
        String passAgain = mPasswordAgainEt.getText().toString().trim();

        // The captcha row's current visibility decides whether an empty captcha blocks submission.
        if (validateForm(pass, passAgain, otp, mCaptchaLayout.getVisibility())) {
            signUp2(pass, otp);
        }
    }

    /**
     * Resends to the number captured at Continue, not to whatever the phone field holds now.
     */
    @OnClick(R.id.resent_otp_tv)
    public void reSendOtp() {
        hideKeyboard();
        requestOtp();
    }

    @Override
    public void onBackPressed() {
        // While the form is showing, back returns to the phone step; only from the phone step does
        // the default back behaviour run.
        if (mUserNameLn.getVisibility() != View.VISIBLE) {
            mUserNameLn.setVisibility(View.VISIBLE);
            mRegisterForm.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPrepareLayout() {
        super.onPrepareLayout();
        // Hands the root view to setHideKeyboard after the base preparation has run.
        setHideKeyboard(mParentView);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Paired with the removal in onPause, so the screen is registered for network-state
            // changes only while resumed; a failure is logged rather than thrown.
            NetworkStateReceiver.addListener(this);
        } catch (Exception e) {
            Logger2.logTaggedException(logTag, "SmsReceiver", e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
        try {
            NetworkStateReceiver.removeListener(this);
        } catch (Exception e) {
            Logger2.logTaggedException(logTag, "SmsReceiver", e);
        }
    }

    @Override
    public RegisterPresenter onCreatePresenter() {
        // The presenter receives this activity as its view.
        return new RegisterPresenterImpl(this);
    }

    @OnTextChanged(R.id.register_otp_et)
    public void onOtpTextChanged() {
        if (StringUtils.isBlank(mOtpEt.getText().toString())) {
            mClearOtpIv.setVisibility(View.GONE);
        } else {
            mClearOtpIv.setVisibility(View.VISIBLE);
        }
    }

    @OnTextChanged(R.id.register_phone_et)
    public void onPhoneTextChanged() {
        if (StringUtils.isBlank(mPhoneEt.getText().toString())) {
            mClearPhoneIv.setVisibility(View.GONE);
        } else {
            mClearPhoneIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, focusing that field: code,
     * password, repeated password, match, then captcha. For example, an empty code and an empty
     * password report only the missing code.
     */
    private boolean validateForm(String pass, String passAgain, String otp, int captchaVisibility) {

        if (StringUtils.isBlank(otp)) {
            showError(getString(R.string.message_error_otpRequired));
            mOtpEt.requestFocus();
            return false;
        }

        if (StringUtils.isBlank(pass)) {
            showError(getString(R.string.message_error_passwordRequired));
            mPasswordEt.requestFocus();
            return false;
        }

        // A blank repeat reuses the password-required message.
        if (StringUtils.isBlank(passAgain)) {
            showError(getString(R.string.message_error_passwordRequired));
            mPasswordAgainEt.requestFocus();
            return false;
        }

        // Compared after trimming, so "abc " and "abc" count as a match.
        if (!passwordsMatch(pass, passAgain)) {
            showError(getString(R.string.message_error_password_notMatch));
            mPasswordAgainEt.requestFocus();
            return false;
        }
        // Reads the captcha field directly instead of taking it as a parameter.
        if(captchaVisibility == View.VISIBLE && StringUtils.isBlank(mCaptchaEt.getText().toString())) {
            showError(getString(R.string.error_capcha_empty));
            mCaptchaEt.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Called when the server asks for a captcha, and from the captcha refresh button.
     */
    private void loadCaptcha() {

        // The captcha image is requested with this screen's random session id as bearer token.
        Call<ResponseBody> call = com.jalrolix.xemphim.network.ApiClient.getService().getCaptcha("Bearer " + sessionId.toString());

        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showError(RegisterActivity.this.getString(R.string.msg_get_captcha_error));
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A null body, for example on a non-success response, is reported like a transport
                // failure.
                ResponseBody body = response.body();
                if (body == null) {
                    showError(RegisterActivity.this.getString(R.string.msg_get_captcha_error));
                    return;
                }
                // The body is closed in finally, even when decoding throws; decodeStream returns
                // null for data it cannot decode.
                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(body.byteStream());
                    mCaptchaIv.setImageBitmap(bitmap);
                } finally {
                    body.close();
                }
            }
        });
    }

    /**
     * Reached only from a successful sign-up response; the caller sees RESULT_OK.
     */
    private void onRegisterSuccess() {
        DialogUtils.showCenteredLongToast(this, getString(R.string.msg_register_successful));
        DialogUtils.dismissProgressDialog(this);
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Length is checked on the trimmed text only, and characters are not checked: "0912345678"
     * (10) and "09123456789" (11) pass, while a 9-character number shows the invalid-phone
     * message.
     */
    private boolean validatePhone(String phone) {
        if (StringUtils.isBlank(phone)) {
            showError(getString(R.string.message_error_phoneRequired));
            mPhoneEt.requestFocus();
        } else if (phone.length() < 10 || phone.length() > 11) {
            showError(getString(R.string.message_error_invalidPhone));
            mPhoneEt.requestFocus();
        } else {
            return true;
        }
        return false;
    }

    private boolean passwordsMatch(String pass, String passAgain) {
        return pass.equals(passAgain);
    }

    /**
     * Every validation and request error goes through this centred toast.
     */
    private void showError(String error) {
        DialogUtils.showCenteredToast(this, error);
    }

    @OnClick(R.id.captcha_refresh_ll)
    void retryGetCaptcha() {
        loadCaptcha();
    }
}
