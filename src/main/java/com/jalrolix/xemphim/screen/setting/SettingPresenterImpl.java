/*
 * Loads the user profile for the settings screen and renews the access token when the server
 * answers 403. getData checks the network, asks the view to show progress, and sends the stored
 * bearer token; on success it hands the profile to showUserProfile. On a 403 error it calls
 * refreshToken, which sends "refresh_token" with the stored refresh token and the device id. On
 * success the new login data is saved and onRefreshTokenDone is called, which in SettingFragment
 * runs getData again.
 */
package com.jalrolix.xemphim.screen.setting;

import com.jalrolix.xemphim.base.BasePresenter;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.callback.AuthCallback;
import com.jalrolix.xemphim.network.dto.AuthenData;
import com.jalrolix.xemphim.network.dto.UserProfile;
import com.jalrolix.xemphim.util2.AuthUtils;
import com.jalrolix.xemphim.util2.DeviceUtils;
import com.jalrolix.xemphim.util2.NetworkUtils;
import com.jalrolix.xemphim.util.AppPreferences;

public class SettingPresenterImpl extends BasePresenter<SettingView> implements SettingPresenter {

    public SettingPresenterImpl(SettingView view) {
        super(view);
    }

    @Override
    public void getData() {
        if (!NetworkUtils.isNetworkAvailable(getViewContext())) {
            mView.showNoConnection();
            return;
        }
        mView.showProgress();

        String bearerToken = AppPreferences.getBearerToken(getViewContext());
        ApiClient.getService().getUserProfile(bearerToken).enqueue(new AuthCallback<UserProfile>() {
            @Override
            public void onResponse(UserProfile response) {
                mView.showUserProfile(response);
            }

            @Override
            public void onError(String code, String errorMsg) {
                // Progress is hidden only on this error path. Codes other than 403 end here
                // without calling back the view.
                getViewContext().hideProgress();
                if ("403".equalsIgnoreCase(code)) {
                    refreshToken();
                }
            }
        });
    }

    public void refreshToken() {
        String refreshToken = AppPreferences.getRefreshToken(getViewContext());
        Logger2.logDebugTagged("Alex SettingPresenterImpl", "refreshToken ====");
        // With no stored refresh token nothing is sent, and the view gets neither refresh
        // callback.
        if (refreshToken == null || refreshToken.isEmpty()) return;
        ApiClient.getService().authorize(null, "refresh_token"
                , null, null, null, refreshToken, null, null, null, "Android", DeviceUtils.getDeviceId(getViewContext()))
                .enqueue(new AuthCallback<AuthenData>() {
            @Override
            public void onResponse(AuthenData response) {
                // Saving must come before onRefreshTokenDone, because the next getData reads the
                // bearer token from preferences.
                AppPreferences.saveLoginInfo(getViewContext(), response.getAccessToken(), response.getRefressToken(), response.getFullName(), response.getUserId(), response.getMsisdn(),
                        response.getExpiredTime(), response.getNeedShowMapAccount(), response.getIsUpdateAPP(), response.getIsForceUpdateAPP(), response.getAliasMsisdn());
                mView.onRefreshTokenDone();
            }

            @Override
            public void onError(String code, String errorMsg) {
                // A 403 on the refresh goes to AuthUtils.onLoginSuccess; any other error calls
                // onRefreshTokenFailed.
                if ("403".equalsIgnoreCase(code)) {
                    AuthUtils.onLoginSuccess(mView.getViewContext(), true);

                } else {
                    mView.onRefreshTokenFailed();
                }
            }
        });
    }
}
