/*
 * Signs a user in by one of four routes and closes the screen once any of them succeeds: phone and
 * password (with a captcha when the server asks for one), a network-based "3G" auto login,
 * Facebook, or the device ID. Each route sends ApiClient's authorize call with its own login type
 * string and ends in onLoginSuccess. Most routes send a random UUID, made once per activity
 * instance, as the bearer value, and the captcha image is fetched with that same UUID. loginType
 * records the last route chosen so that onClose can run it again after the terms dialog closes.
 * onActivityResult receives the OTP screen's result (request 333) and Facebook's result through
 * callbackManager.
 */
package com.jalrolix.xemphim.screen.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.JsonElement;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BaseActivity;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.common.view.FontEditText;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.event.model.AppEvent;
import com.jalrolix.xemphim.gcm.PushRegistrar;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.callback.AuthCallback;
import com.jalrolix.xemphim.network.callback.NoDataCallback;
import com.jalrolix.xemphim.network.dto.AppSettings;
import com.jalrolix.xemphim.network.dto.AuthenData;
import com.jalrolix.xemphim.network.dto.ResponseDTO;
import com.jalrolix.xemphim.newdesign.screen.loginOTP.LoginOTPActivity;
import com.jalrolix.xemphim.screen.home.dialog_terms_conditions.TermsConditionsDialog;
import com.jalrolix.xemphim.screen.register.RegisterActivity;
import com.jalrolix.xemphim.util2.AnalyticsUtils;
import com.jalrolix.xemphim.util2.DeviceUtils;
import com.jalrolix.xemphim.util2.DialogUtils;
import com.jalrolix.xemphim.util2.NetworkUtils;
import com.jalrolix.xemphim.util2.StringUtils;
import com.jalrolix.xemphim.util.AppPreferences;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements LoginView for the presenter built in onCreatePresenter. It also implements
 * TermsConditionsDialog.OnCloseListener so that closing the terms dialog runs the pending login
 * route again.
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView, TermsConditionsDialog.OnCloseListener {
    static final String TAG = LoginActivity.class.getName();

    @BindView(R.id.login_phone_et)
    FontEditText mPhoneEt;

    @BindView(R.id.captcha_et)
    FontEditText mCaptchaEt;

    @BindView(R.id.captcha_iv)
    ImageView mCaptchaIv;

    /**
     * Its visibility decides whether validateInputs requires a captcha and whether
     * loginWithCredentials sends one. It is made visible only when the server asks for a captcha
     * through getAndShowCaptcha.
     */
    @BindView(R.id.captcha_layout)
    View mCaptchaLayout;

    @BindView(R.id.login_password_et)
    FontEditText mPasswordEt;

    @BindView(R.id.login_facebook_btn)
    FrameLayout mFacebookLogin;

    @BindView(R.id.login_login_3g_tv)
    FontTextView mLogin3GTv;

    @BindView(R.id.login_parent_view)
    View mParentView;

    @BindView(R.id.login_clear_phone_number_iv)
    ImageView mClearPhoneIv;

    @BindView(R.id.login_clear_pass_iv)
    ImageView mClearPassIv;

    @BindView(R.id.captcha_clear_iv)
    ImageView mClearCaptchaIv;

    /**
     * Shown only when checkDeviceIdStatus gets response code "200" for this device.
     */
    @BindView(R.id.login_device_tv)
    TextView loginByDeviceID;

    /**
     * Stays null until loginFacebook runs, and a new one is made on each Facebook click.
     * onActivityResult passes results to it only when it is not null.
     */
    private CallbackManager callbackManager;

    /**
     * View id of the last login route the user picked, with 0 meaning none. Every route except the
     * device one sets it before checking anything, so onClose can run that route again.
     */
    private int loginType = 0;

    /**
     * Made once per activity instance, so the captcha request and the later password login carry
     * the same bearer value.
     */
    UUID deviceUuid = UUID.randomUUID();

    /**
     * Read permissions requested by logInWithReadPermissions in loginFacebook.
     */
    private List<String> facebookPermissions = Arrays.asList("public_profile", "email");

    /**
     * Asks the server whether this device's ANDROID_ID is known and shows or hides the
     * device-login button to match. Response code "200" shows it, and any other code or an
     * unsuccessful HTTP reply hides it. A network failure leaves the button as it was. The null
     * checks cover a view field that is already null when the reply arrives.
     */
    private void checkDeviceIdStatus() {
        final String android_id = Settings.Secure.getString(getViewContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Logger2.logDebugTagged("devtag", "androidid===" + android_id);
        ApiClient.getService().checkDeviceId(AppPreferences.getBearerToken(getViewContext()), android_id).enqueue(new Callback<ResponseDTO<JsonElement>>() {
            @Override
            public void onResponse(Call<ResponseDTO<JsonElement>> call, Response<ResponseDTO<JsonElement>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if ("200".equalsIgnoreCase(response.body().getResponseCode())) {
                        if (loginByDeviceID != null) loginByDeviceID.setVisibility(View.VISIBLE);
                    } else {
                        if (loginByDeviceID != null) loginByDeviceID.setVisibility(View.GONE);
                    }
                } else {
                    if (loginByDeviceID != null) loginByDeviceID.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<JsonElement>> call, Throwable t) {

            }
        });
    }

    /**
     * Requests the free-month promotion for the saved msisdn, after a successful 3G or password
     * login while the saved flag is set. The flag is cleared on success or on error code "201".
     * Any other error leaves it set, so the next successful login sends the request again.
     */
    private void registerMonthFree() {
        ApiClient.getService().registerPromotionMonthFree(AppPreferences.getBearerToken(getBaseContext()), AppPreferences.getMsisdn(getBaseContext())).enqueue(new NoDataCallback<JsonElement>() {
            @Override
            public void onError(String code, String message) {
                DialogUtils.dismissProgressDialog(getParent());
                Logger2.logDebugTagged("devtag", "doRegisterMonthFree onError message===" + message);
                Toast.makeText(getBaseContext(), "" + message, Toast.LENGTH_LONG).show();
                if (code.equalsIgnoreCase("201")) {
                    AppPreferences.setRegisterMonthFree(getBaseContext(), false);
                }
            }

            @Override
            public void onSuccess(String message, String detail) {
                DialogUtils.dismissProgressDialog(getParent());
                Toast.makeText(getBaseContext(), "" + message, Toast.LENGTH_LONG).show();
                Logger2.logDebugTagged("devtag", "doRegisterMonthFree onSuccess message===" + message);
                AppPreferences.setRegisterMonthFree(getBaseContext(), false);
            }
        });
    }

    /**
     * Downloads the captcha image under the same bearer UUID as the login and draws it into
     * mCaptchaIv. A network failure, an unsuccessful reply or an empty body each show the same
     * error toast.
     */
    private void loadCaptcha() {
        ApiClient.getService().getCaptcha("Bearer " + deviceUuid).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showError(getString(R.string.msg_get_captcha_error));
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    showError(getString(R.string.msg_get_captcha_error));
                    return;
                }
                ResponseBody body = response.body();
                try {
                    // decodeStream returns null for bytes it cannot decode, and the image view is
                    // then left empty. The finally block closes the body even if decoding throws.
                    Bitmap bitmap = BitmapFactory.decodeStream(body.byteStream());
                    mCaptchaIv.setImageBitmap(bitmap);
                } finally {
                    body.close();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_login;
    }

    @OnClick({R.id.btn_close_login})
    public void doClose() {
        finish();
    }


    /**
     * If the saved terms flag is set, this remembers the route and shows the terms dialog instead
     * of logging in. onClose later calls this method again, which checks the flag once more.
     */
    @OnClick({R.id.login_device_tv})
    public void authenByDevideId() {
        if (AppPreferences.isTermConditionShow(getViewContext())) {
            loginType = R.id.login_device_tv;
            showTermsDialog();
            return;
        }
        final String android_id = Settings.Secure.getString(getViewContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Logger2.logDebugTagged("devtag", "check device id===" + android_id);
        DialogUtils.showProgressDialog(this);
        // The device route sends "device" as the login type with a bare "Bearer " prefix instead
        // of the UUID. It identifies the device by DeviceUtils' id plus the ANDROID_ID.
        ApiClient.getService().authorize("Bearer ",
                "device", "Bearer ",
                "Android",
                DeviceUtils.getDeviceId(getViewContext()),
                android_id).enqueue(new AuthCallback<AuthenData>() {
            @Override
            public void onError(String code, String message) {
                DialogUtils.showCenteredLongToast(LoginActivity.this, message);
                DialogUtils.dismissProgressDialog(LoginActivity.this);
            }

            @Override
            public void onResponse(AuthenData data) {
                DialogUtils.dismissProgressDialog(LoginActivity.this);
                onLoginSuccess(data);
            }
        });
    }

    @OnClick({R.id.captcha_clear_iv})
    void clearCaptcha() {
        mCaptchaEt.setText("");
    }

    @OnClick({R.id.login_clear_pass_iv})
    void clearPass() {
        mPasswordEt.setText("");
    }

    @OnClick({R.id.login_clear_phone_number_iv})
    void clearPhoneNumber() {
        mPhoneEt.setText("");
    }

    /**
     * The route is recorded before the network check, so a later onClose can run it again even
     * after an offline attempt. The request goes out 3000 ms after the click while the progress
     * dialog stays up. Failure falls back to the OTP screen, and success may trigger
     * registerMonthFree.
     */
    @OnClick({R.id.login_login_3g_tv})
    public void login3GClicked() {
        loginType = R.id.login_login_3g_tv;
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }

        Bundle params = new Bundle();
        AnalyticsUtils.logEventFromResource(R.string.firebase_event_name_login_data, params);

        DialogUtils.showProgressDialog(this);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // "auto_login" sends no phone number, password, captcha or social token, only the
                // bearer UUID, the platform and the device id.
                ApiClient.getService().authorize("Bearer " + deviceUuid.toString(),
                        "auto_login", null,
                        null,
                        null,
                        null,
                        null, null, null, "Android", DeviceUtils.getDeviceId(getViewContext())).enqueue(new AuthCallback<AuthenData>() {
                    @Override
                    public void onError(String code, String message) {
                        DialogUtils.showCenteredLongToast(LoginActivity.this, message);
                        DialogUtils.dismissProgressDialog(LoginActivity.this);
                        // The network could not tell the number: it is proven by an OTP instead,
                        // whose screen returns its login to onActivityResult (333).
                        startActivityForResult(new Intent(LoginActivity.this, LoginOTPActivity.class), 333);
                    }

                    @Override
                    public void onResponse(AuthenData data) {
                        DialogUtils.dismissProgressDialog(LoginActivity.this);
                        onLoginSuccess(data);
                        if (AppPreferences.isRegisterMonthFree(getBaseContext())) {
                            registerMonthFree();
                        }
                    }
                });
            }
        }, 3000);

    }

    /**
     * The phone number is trimmed but the password is not, so spaces inside or around the password
     * are sent as typed. Validation uses the captcha layout's current visibility to decide whether
     * a captcha is required.
     */
    @OnClick({R.id.login_login_bt})
    public void loginClicked() {
        loginType = R.id.login_login_bt;
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        Bundle params = new Bundle();
        AnalyticsUtils.logEvent2("login", params);

        String phoneNumber = mPhoneEt.getText().toString().trim();
        String password = mPasswordEt.getText().toString();

        if (!validateInputs(phoneNumber, password, mCaptchaLayout.getVisibility())) {
            return;
        }

        loginWithCredentials(phoneNumber, password);
    }

    /**
     * Each click makes a new CallbackManager, limits Facebook login to a web view and registers a
     * fresh callback before starting the login. On success it reads the profile with a Graph "me"
     * request and then sends the Facebook access token to the server as a "login-social" login
     * with provider "facebook".
     */
    @OnClick({R.id.login_facebook_btn})
    public void loginFacebook() {
        Bundle params = new Bundle();
        AnalyticsUtils.logEventFromResource(R.string.firebase_event_name_login_facebook, params);

        loginType = R.id.login_facebook_btn;
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_VIEW_ONLY);
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                DialogUtils.showProgressDialog(LoginActivity.this);
                final String token = loginResult.getAccessToken().getToken();
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject obj, GraphResponse response) {
                                response.getError();
                                // Replaces the thread policy of the thread running this callback
                                // with one that permits everything, before the authorize call is
                                // queued.
                                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                                StrictMode.setThreadPolicy(policy);
                                ApiClient.getService().authorize("Bearer " + deviceUuid.toString(),
                                        "login-social",
                                        null,
                                        null,
                                        null, null,
                                        null,
                                        token,
                                        "facebook",
                                        "Android",
                                        DeviceUtils.getDeviceId(getViewContext())).enqueue(new AuthCallback<AuthenData>() {
                                    @Override
                                    public void onError(String code, String message) {
                                        // Logs out of Facebook when the server rejects the token,
                                        // so the next click starts a new Facebook session instead
                                        // of reusing this one.
                                        LoginManager.getInstance().logOut();
                                        DialogUtils.dismissProgressDialog(LoginActivity.this);
                                        DialogUtils.showCenteredLongToast(LoginActivity.this, message);
                                    }

                                    @Override
                                    public void onResponse(AuthenData data) {
                                        DialogUtils.dismissProgressDialog(LoginActivity.this);
                                        // The server's getmShowAcceptTerms value of 1 sets the
                                        // terms flag, and any other value clears it.
                                        // authenByDevideId checks this flag before its next
                                        // attempt. A null data object leaves the flag unchanged.
                                        if (data != null) {
                                            if (data.getmShowAcceptTerms() == 1) {
                                                AppPreferences.setTermConditionShow(getViewContext(), true);
                                            } else {
                                                AppPreferences.setTermConditionShow(getViewContext(), false);
                                            }
                                        }
                                        // The Facebook token is stored before onLoginSuccess,
                                        // which finishes the activity.
                                        AppPreferences.saveSocialToken(LoginActivity.this, token);
                                        onLoginSuccess(data);
                                    }
                                });
                            }
                        });

                // The Graph request carries an empty parameter bundle and runs asynchronously. Its
                // callback then starts the server login.
                Bundle parameters = new Bundle();
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                Logger2.logDebugTagged(TAG, "Cancel Login Facebook");
            }

            @Override
            public void onError(FacebookException exception) {
                // No toast is shown when the failure happens while the network is unavailable.
                if (!NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
                    return;
                }
                DialogUtils.showCenteredLongToast(LoginActivity.this, getString(R.string.message_error_loginError));
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, facebookPermissions);
    }

    /**
     * Request 333 with RESULT_OK and data returns the AuthenData that the OTP screen put in the
     * "AUTHEN_DATA" extra, and onLoginSuccess then saves it and finishes. After that, every result
     * is passed to callbackManager when one exists. Otherwise it goes to the superclass, which is
     * called only when no Facebook login has started.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 333 &&
                resultCode == RESULT_OK &&
                data != null) {
            onLoginSuccess((AuthenData) data.getSerializableExtra("AUTHEN_DATA"));
        }

        if (callbackManager == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        if (callbackManager.onActivityResult(requestCode, resultCode, data)) {

        }
    }

    /**
     * The clear icon for each field is shown only while that field holds non-blank text. The
     * password and phone handlers below follow the same rule.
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
     * Runs the remembered route again 500 ms after the terms dialog closes. A loginType of 0, or
     * an id that matches no case, does nothing.
     */
    @Override
    public void onClose() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loginType != 0) {
                    switch (loginType) {
                        case R.id.login_login_bt: {
                            loginClicked();
                            break;
                        }
                        case R.id.login_facebook_btn: {
                            loginFacebook();
                            break;
                        }
                        case R.id.login_login_3g_tv: {
                            login3GClicked();
                            break;
                        }

                        case R.id.login_device_tv: {
                            authenByDevideId();
                            break;
                        }
                    }
                }
            }
        }, 500);
    }

    @OnTextChanged(R.id.login_password_et)
    public void onPassTextChanged() {
        if (StringUtils.isBlank(mPasswordEt.getText().toString())) {
            mClearPassIv.setVisibility(View.GONE);
        } else mClearPassIv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen leaves the foreground.
        hideKeyboard();
        Logger2.logDebugTagged("devtag", "onPause");
    }

    @OnTextChanged(R.id.login_phone_et)
    public void onPhoneTextChanged() {
        if (StringUtils.isBlank(mPhoneEt.getText().toString())) {
            mClearPhoneIv.setVisibility(View.GONE);
        } else mClearPhoneIv.setVisibility(View.VISIBLE);
    }

    /**
     * Touches on the parent view hide the keyboard. The device-ID check runs each time the layout
     * is prepared, so the device button matches the server's current answer.
     */
    @Override
    public void onPrepareLayout() {
        super.onPrepareLayout();

        setHideKeyboard(mParentView);
        if (NetworkUtils.isNetworkAvailable(this)) {
            mLogin3GTv.setVisibility(View.VISIBLE);
        } else {
            mLogin3GTv.setVisibility(View.VISIBLE);
        }
        checkDeviceIdStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // EventBus throws if a subscriber is registered twice, so onResume registers only when the
        // activity is not already registered. onStop undoes the registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginLogoutListener(AppEvent loginEvent) {

    }

    /**
     * Opens the SMS app addressed to the forgot-password short code, with the command from saved
     * app settings as the message text. It does nothing when no settings are saved, and only logs
     * a warning when no app can handle the intent.
     */
    @OnClick({R.id.txt_get_password})
    public void onTxtForgotPasswordClick() {
        Bundle params = new Bundle();
        AnalyticsUtils.logEventFromResource(R.string.firebase_event_name_register_start, params);

        AppSettings appSettings = AppPreferences.getAppSettings(this);

        if (appSettings == null) return;

        Intent intentRegister = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto: "
                + appSettings.getForgotPasswordShortcode()));
        intentRegister.putExtra("sms_body", appSettings.getForgotPasswordCmd());
        try {
            startActivity(intentRegister);
        } catch (ActivityNotFoundException e) {
            Logger2.logWarning(String.valueOf(e.getMessage()));
        }
    }

    @OnClick({R.id.login_register_tv})
    public void onRegisterClick() {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    @OnClick({R.id.captcha_refresh_iv})
    void retryGetCaptcha() {
        loadCaptcha();
    }

    /**
     * Not cancelable, so the back key and outside taps cannot dismiss the terms dialog.
     */
    void showTermsDialog() {
        DialogFragment dialog = TermsConditionsDialog.newInstance();
        dialog.show(getSupportFragmentManager(), "dialog");
        dialog.setCancelable(false);
    }

    @Override
    public LoginPresenter onCreatePresenter() {
        return new LoginPresenterImpl(this);
    }

    private void showError(String error) {
        DialogUtils.showCenteredToast(this, error);
    }

    /**
     * Checks phone, then password, then the captcha, but the captcha is checked only while its
     * layout is visible. The first failure shows a toast, moves focus to that field and returns
     * false. For example, a phone entry of "  " is trimmed by loginClicked to "" and fails at the
     * first check.
     */
    private boolean validateInputs(String phoneNumber, String password, int captchaLayoutVisibility) {
        if (StringUtils.isBlank((phoneNumber))) {
            showError(getString(R.string.message_error_phoneRequired));
            mPhoneEt.requestFocus();
            return false;
        }

        if (StringUtils.isBlank(password)) {
            showError(getString(R.string.message_error_passwordRequired));
            mPasswordEt.requestFocus();
            return false;
        }

        if (captchaLayoutVisibility == View.VISIBLE && StringUtils.isBlank(mCaptchaEt.getText().toString())) {
            showError(getString(R.string.error_capcha_empty));
            mCaptchaEt.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * The captcha is sent only while its layout is visible, and null otherwise. When the server
     * asks for a captcha, getAndShowCaptcha shows its message, reveals the captcha layout and
     * loads an image. The user then has to enter the captcha and press login again.
     */
    private void loginWithCredentials(String phoneNumber, String password) {
        String captcha = mCaptchaLayout.getVisibility() == View.VISIBLE
                ? mCaptchaEt.getText().toString()
                : null;
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }
        DialogUtils.showProgressDialog(this);
        ApiClient.getService().authorize("Bearer " + deviceUuid.toString(),
                "login", null,
                phoneNumber,
                password,
                null,
                captcha, null, null, "Android", DeviceUtils.getDeviceId(getViewContext())).enqueue(new AuthCallback<AuthenData>() {
            @Override
            protected void getAndShowCaptcha(String message) {
                DialogUtils.dismissProgressDialog(LoginActivity.this);
                showError(message);
                mCaptchaLayout.setVisibility(View.VISIBLE);
                loadCaptcha();
            }

            @Override
            public void onError(String code, String message) {
                DialogUtils.dismissProgressDialog(LoginActivity.this);
                DialogUtils.showCenteredLongToast(LoginActivity.this, message);
            }

            // onLoginSuccess runs before the terms flag and the promotion check. It calls finish,
            // but the lines after it in this callback still run.
            @Override
            public void onResponse(AuthenData data) {
                DialogUtils.dismissProgressDialog(LoginActivity.this);
                onLoginSuccess(data);
                if (data != null) {
                    if (data.getmShowAcceptTerms() == 1) {
                        AppPreferences.setTermConditionShow(getViewContext(), true);
                    } else {
                        AppPreferences.setTermConditionShow(getViewContext(), false);
                    }
                }
                if (AppPreferences.isRegisterMonthFree(getBaseContext())) {
                    registerMonthFree();
                }
            }
        });
    }

    /**
     * Needs a non-null AuthenData, since its fields are read at once to save tokens, profile and
     * update flags. It then registers for push, broadcasts the home and detail reload actions, and
     * sets RESULT_OK for any activity that started this screen for a result. Last, it posts
     * AppEvent 1003 and finishes.
     */
    final void onLoginSuccess(AuthenData data) {
        AppPreferences.saveLoginInfo(this,
                data.getAccessToken(),
                data.getRefressToken(),
                data.getFullName(),
                data.getUserId(),
                data.getMsisdn(),
                Long.valueOf(data.getExpiredTime()),
                data.getNeedShowMapAccount(),
                data.getIsUpdateAPP(),
                data.getIsForceUpdateAPP(), data.getAliasMsisdn());

        // The progress dialog is also dismissed here, so the OTP result path, which never opened
        // one in this activity, shares the same ending as the other routes.
        DialogUtils.dismissProgressDialog(this);

        PushRegistrar.registerToken(this);
        Intent homeIntent = new Intent("HOME_RELOAD_ACTION");
        getViewContext().sendBroadcast(homeIntent);
        Intent detailIntent = new Intent("DETAIL_RELOAD_DATA");
        getViewContext().sendBroadcast(detailIntent);
        setResult(Activity.RESULT_OK);
        EventBus.getDefault().post(new AppEvent(1003));

        finish();
    }
}
