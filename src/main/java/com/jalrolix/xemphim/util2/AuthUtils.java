/*
 * Decides whether the stored session can be used, must be renewed, or needs a fresh login, and
 * then acts on that decision. getAuthState reads the token and its expiry from AppPreferences.
 * requireLogin uses that state to let the caller go ahead, start a token refresh over the API, or
 * open the login screen. A successful refresh saves the new login data and then calls the caller's
 * AuthCallback, so the guarded action runs later rather than through requireLogin's return value.
 */
package com.jalrolix.xemphim.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalrolix.xemphim.base.BaseActivity;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.dto.AuthenData;
import com.jalrolix.xemphim.screen.home.HomeBoxActivity;
import com.jalrolix.xemphim.screen.login.LoginActivity;
import com.jalrolix.xemphim.screen.setting.sociallink.SocialLinkActivity;
import com.jalrolix.xemphim.util.AppPreferences;

public class AuthUtils {
    public enum AuthState {
        AUTO_LOGIN, REFRESH_TOKEN, LOGIN_REQUIRED, LOGGED_IN
    }

    public interface AuthCallback {
        void onRefreshError();

        void execute();
    }

    /**
     * Expiry is compared in epoch milliseconds, so a stored time equal to or before now gives
     * REFRESH_TOKEN. Without a token, network availability alone chooses AUTO_LOGIN over
     * LOGIN_REQUIRED.
     */
    public static AuthState getAuthState(Context context) {
        if (AppPreferences.hasAccessToken(context)) {
            long expiredTime = AppPreferences.getExpiredTime(context);
            if (expiredTime > System.currentTimeMillis()) {
                return AuthState.LOGGED_IN;
            }
            return AuthState.REFRESH_TOKEN;
        } else {
            if (NetworkUtils.isNetworkAvailable(context))
                return AuthState.AUTO_LOGIN;
            return AuthState.LOGIN_REQUIRED;
        }

    }

    public static void openLogin(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // Code that handles the login result must match request code 111; the social link screen
        // below uses 112.
        activity.startActivityForResult(intent, 111);
    }

    public static void openSocialLink(Activity activity) {
        Intent intent = new Intent(activity, SocialLinkActivity.class);
        activity.startActivityForResult(intent, 112);
    }

    /**
     * Returns true only when the device is online and the session is LOGGED_IN. Offline, it
     * returns false and neither runs a callback nor opens a screen. For AUTO_LOGIN it opens the
     * login screen, exactly as for LOGIN_REQUIRED.
     */
    public static boolean requireLogin(final BaseActivity activity, final AuthCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            return false;
        }
        AuthState authState = AuthUtils.getAuthState(activity);
        if (authState == AuthState.REFRESH_TOKEN) {
            refreshToken(activity, callback);
            return false;
        } else if (authState == AuthState.LOGIN_REQUIRED || authState == AuthState.AUTO_LOGIN) {
            openLogin(activity);
            return false;
        } else {
            return true;
        }
    }

    private static void refreshToken(final BaseActivity activity, final AuthCallback callback) {
        String refreshToken = AppPreferences.getRefreshToken(activity);
        Logger2.logDebugTagged("devtag AuthenUtils",
                "refreshToken present ====" + (refreshToken != null && !refreshToken.isEmpty()));
        // With no stored refresh token, no request is sent and neither callback method runs.
        if (refreshToken != null && !refreshToken.isEmpty()) {
            ApiClient.getService().authorize(null, "refresh_token", null, null, null,
                    refreshToken, null, null, null, "Android", DeviceUtils.getDeviceId(activity))
                    .enqueue(new com.jalrolix.xemphim.network.callback.AuthCallback<AuthenData>() {
                @Override
                public void onError(String code, String message) {
                    // Errors that arrive while offline are dropped, so the user sees no expiry
                    // dialog and onRefreshError is not called.
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        return;
                    }
                    DialogUtils.showLoginExpiredDialog(activity);
                    if (callback != null)
                        callback.onRefreshError();
                }

                @Override
                public void onResponse(AuthenData loginInfo) {
                    // All returned fields are saved before execute runs, so the callback already
                    // sees the new token and expiry.
                    AppPreferences.saveLoginInfo(activity, loginInfo.getAccessToken(),
                            loginInfo.getRefressToken(), loginInfo.getFullName(), loginInfo.getUserId(), loginInfo.getMsisdn(),
                            loginInfo.getExpiredTime(), loginInfo.getNeedShowMapAccount(), loginInfo.getIsUpdateAPP(),
                            loginInfo.getIsForceUpdateAPP(), loginInfo.getAliasMsisdn());
                    if (callback != null)
                        callback.execute();
                }
            });
        }
    }

    public static void onLoginSuccess(BaseActivity activity, boolean isShowHomeBoxActivity) {
        // Calls AppPreferences.logout with true first. The header update and the jump home happen
        // only when the flag is set and the activity is a HomeBoxActivity.
        AppPreferences.logout(activity, true);
        if (isShowHomeBoxActivity && activity instanceof HomeBoxActivity) {
            HomeBoxActivity homeBoxActivity = (HomeBoxActivity) activity;
            homeBoxActivity.updateUserHeader();
            homeBoxActivity.goHome();
        }

    }
}
