/*
 * Carries out OTP login over the network. requestOTP asks the server for a code and, on success,
 * tells the view to show the code form. verifyOTP checks the code and passes the refresh token
 * from the answer to a refresh_token authorize call, which yields auth data. Results and failures
 * go back through the OTPView given to the constructor. Both public calls return without any
 * callback when NetworkUtils reports no network.
 */
package com.jalrolix.xemphim.newdesign.screen.loginOTP;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BasePresenter;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.callback.AuthCallback;
import com.jalrolix.xemphim.network.callback.NoDataCallback;
import com.jalrolix.xemphim.network.dto.AuthenData;
import com.jalrolix.xemphim.network.dto.NoDataDTO;
import com.jalrolix.xemphim.network.dto.OTPVerification;
import com.jalrolix.xemphim.util2.DeviceUtils;
import com.jalrolix.xemphim.util2.NetworkUtils;

import java.util.List;

@SuppressLint("CheckResult")
public class OTPPresenterImpl extends BasePresenter<OTPView> implements OTPPresenter {

    public OTPPresenterImpl(OTPView view) {
        super(view);
    }

    /**
     * A null or empty token is reported as a login failure and no request is made. Otherwise the
     * authorize call sends grant type "refresh_token", platform "Android" and the device id,
     * leaves the other parameters null, and hands the returned auth data to the view.
     */
    private void requestToken(String refreshToken) {
        if (!TextUtils.isEmpty(refreshToken)) {
            ApiClient.getService()
                    .authorize(
                            null,
                            "refresh_token",
                            null,
                            null,
                            null,
                            refreshToken,
                            null,
                            null,
                            null,
                            "Android",
                            DeviceUtils.getDeviceId((Context) getViewContext()))
                    .enqueue(new AuthCallback<AuthenData>() {
                        @Override
                        public void onError(String errorCode, String message) {
                            mView.showError(message);
                        }

                        @Override
                        public void onResponse(AuthenData data) {
                            mView.returnAuthData(data);
                        }
                    });

        } else {
            getView().showError(mView.getViewContext().getString(R.string.login_failure));
        }
    }

    @Override
    public void requestOTP(String username) {
        // Nothing is reported to the view here when offline.
        if(!NetworkUtils.isNetworkAvailable(getViewContext())) return;
        ApiClient.getService().getOTP(username).enqueue(new NoDataCallback<List<NoDataDTO>>(){

            @Override
            public void onError(String errorCode, String message) {

                getView().showError(message);
            }

            @Override
            public void onSuccess(String message, String extra) {

                // The server's success message is displayed through showError, which in
                // LoginOTPActivity is only a toast, before the form switches.
                getView().showError(message);
                getView().showOtpForm();
            }
        });

    }

    @Override
    public void verifyOTP(String username, String otp) {
        if(!NetworkUtils.isNetworkAvailable(getViewContext())) return;
        ApiClient.getService().verifyOTP(username, otp).enqueue(new AuthCallback<OTPVerification>(){

            @Override
            public void onResponse(OTPVerification otpVerification) {
                // Verification alone does not log the user in; the token exchange in requestToken
                // produces the auth data.
                requestToken(otpVerification.getRefreshToken());
            }

            @Override
            public void onError(String errorCode, String message) {
                // The server's error text is replaced by the fixed invalid-code message, so any
                // failure of this call reads as a wrong code.
                String msg = mView.getViewContext().getString(R.string.invalid_otp);
                mView.showError(msg);
            }
        });
    }
}
