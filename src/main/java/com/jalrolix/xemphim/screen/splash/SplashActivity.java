/*
 * Startup screen that requires storage permission, fetches server settings and restores the login
 * session. It then opens either the welcome screen or the home screen. Control passes through a
 * chain of asynchronous callbacks: the permission result, then settings, then an authorize request
 * when one is needed, then update checks and the notification sync. Each step starts the next from
 * its callback. State is shared through AppPreferences, which the settings and login steps write
 * and later steps read. Each exit that opens another screen forwards this activity's intent extras
 * and then finishes the splash.
 */
package com.jalrolix.xemphim.screen.splash;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alticast.viettelottcommons.WindmillConfiguration;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonElement;
import com.jalrolix.xemphim.App;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.gcm.PushRegistrar;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.callback.AuthCallback;
import com.jalrolix.xemphim.network.callback.GetSettingCallback;
import com.jalrolix.xemphim.network.callback.NoDataCallback;
import com.jalrolix.xemphim.util.AppPreferences;
import com.jalrolix.xemphim.util2.AuthUtils;
import com.jalrolix.xemphim.util2.DateUtils;
import com.jalrolix.xemphim.util2.DeviceUtils;
import com.jalrolix.xemphim.util2.DialogUtils;
import com.jalrolix.xemphim.util2.NotificationRepository;
import com.jalrolix.xemphim.util2.RatePromptHelper;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.network.dto.AppSettings;
import com.jalrolix.xemphim.network.dto.AuthenData;
import com.jalrolix.xemphim.network.dto.Notification;
import com.jalrolix.xemphim.pair.service.KillDetectService;
import com.jalrolix.xemphim.screen.home.HomeBoxActivity;
import com.jalrolix.xemphim.screen.welcome.WelcomeActivity;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity {
    private static final String TAG = SplashActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent();
        // KillDetectService starts before the permission check, so it runs even if the user then
        // denies permission and the activity finishes.
        startService(new Intent(getBaseContext(), KillDetectService.class));
        setContentView(R.layout.activity_splash);

        // Below API 21 the runtime check is skipped and startup continues at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requestStoragePermission();
        } else{
            onPermissionsGranted();
        }
    }

    @Override
    protected void onNewIntent(Intent t) {
        super.onNewIntent(t);
    }

    private void requestStoragePermission() {
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission2 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Both read and write must be granted. If either is missing, both are requested under
        // request code 1, and startup resumes in onRequestPermissionsResult.
        if (permission != PackageManager.PERMISSION_GRANTED || permission2 != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1
            );
        } else {
            onPermissionsGranted();
        }
    }

    /**
     * Runs once permission is settled; loadAppSettings begins the network chain that ends in
     * navigation.
     */
    private void onPermissionsGranted() {
        initWindmill();
        RatePromptHelper.getInstance().showRatePromptIfNeeded(SplashActivity.this);
        loadAppSettings();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // The grant is read again with checkSelfPermission instead of from grantResults,
                // so the current state of both permissions decides. A denial of either closes the
                // splash with nothing opened.
                int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int permission2 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (permission == PackageManager.PERMISSION_GRANTED && permission2 == PackageManager.PERMISSION_GRANTED) {
                    // Permission has been granted
                    onPermissionsGranted();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void initWindmill() {
        WindmillConfiguration.init(SplashActivity.this, WindmillConfiguration.LANGUAGE);
    }

    public void loadAppSettings() {
        final Context context = App.getInstance();

        Point point = DeviceUtils.getScreenSize(context);
        // The stored bearer token is sent with the screen width and height from getScreenSize.
        String type = AppPreferences.getBearerToken(context);

        ApiClient.getService().getSettings(type, point.x, point.y).enqueue(new GetSettingCallback<AppSettings>() {
            @Override
            protected void onSettingFailed() {
                // This path shows the service-change dialog and does not go on to the login check.
                DialogUtils.showServiceChangeDialog((AppCompatActivity) SplashActivity.this);
            }

            @Override
            public void onSuccess(AppSettings result) {
                result.getProfile();
                // Every setting is written to preferences before checkLoginStatus runs, so the
                // login step starts only after a successful settings load.
                AppPreferences.saveAppSettings(context, result);
                AppPreferences.setFlagUpdateDefaultProfile(context, true);
                AppPreferences.saveIsShowGame(context, result.getGame());
                Logger2.logDebugTagged("dev_debug", "game===" + result.getGame());
                // The animation flag is written only when the server sent one, so an absent value
                // keeps whatever was stored before.
                if(result.getAnimation() != null) {
                    AppPreferences.saveIsShowAnimation(context, result.getAnimation());
                }
                AppPreferences.saveIsShowPopupTet(context, result.getPopupTet());
                Logger2.logDebugTagged("dev_debug", "popup===" + result.getPopupTet());
                AppPreferences.saveKpilogUrl(context, result.getKpiLogUrl());
                checkLoginStatus();
            }

            // An error reported here shows its message; OK asks for the settings again.
            @Override
            public void onError(String errCode, String error) {
                DialogUtils.showConfirmDialog(SplashActivity.this, "", error, getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                loadAppSettings();
                            }
                        });
            }
        });
    }

    // Handles the result of an auto-login or refresh-token authorization
    private class AuthorizeCallback extends AuthCallback<AuthenData> {
        /**
         * Records which authorize path started the request; only a failed refresh-token attempt
         * calls logout.
         */
        private AuthUtils.AuthState loginType;

        public AuthorizeCallback(AuthUtils.AuthState loginType) {
            this.loginType = loginType;
        }

        @Override
        public void onError(String code, String desc) {
            if (loginType == AuthUtils.AuthState.REFRESH_TOKEN) {
                // A failed auto-login leaves stored data untouched, while a failed refresh calls
                // logout with false. In both cases the user is still taken onward.
                AppPreferences.logout(SplashActivity.this,false);
            }
            openWelcomeOrNext();
        }

        @Override
        public void onResponse(AuthenData result) {
            // All login fields from the response are saved before push registration and navigation
            // run.
            AppPreferences.saveLoginInfo(SplashActivity.this, result.getAccessToken(), result.getRefressToken(), result.getFullName(), result.getUserId(), result.getMsisdn(), result.getExpiredTime(), result.getNeedShowMapAccount(), result.getIsUpdateAPP(), result.getIsForceUpdateAPP(), result.getAliasMsisdn());
            PushRegistrar.registerToken(SplashActivity.this);
            openWelcomeOrNext();
            // registerMonthFree runs after navigation has started and sends a request only when
            // its stored flag is set.
            registerMonthFree();
        }
    }

    private void checkLoginStatus() {
        // getAuthState picks the path. AUTO_LOGIN and REFRESH_TOKEN call authorize first, with
        // auto_login or refresh_token as the second argument. LOGGED_IN and LOGIN_REQUIRED go
        // straight on. Any other state waits three seconds before going on.
        AuthUtils.AuthState state = AuthUtils.getAuthState(this);

        if (state == AuthUtils.AuthState.AUTO_LOGIN) {
            ApiClient.getService().authorize(null, "auto_login", null, null, null, null, null, null, null, "Android", DeviceUtils.getDeviceId(this)).enqueue(new AuthorizeCallback(AuthUtils.AuthState.AUTO_LOGIN));
        } else if (state == AuthUtils.AuthState.REFRESH_TOKEN) {
            String refreshToken = AppPreferences.getRefreshToken(this);
            // Only the refresh path sends the stored refresh token; both paths send Android and
            // the device id.
            ApiClient.getService().authorize(null, "refresh_token", null, null, null, refreshToken, null, null, null, "Android", DeviceUtils.getDeviceId(this)).enqueue(new AuthorizeCallback(AuthUtils.AuthState.REFRESH_TOKEN));
        } else if (state == AuthUtils.AuthState.LOGGED_IN || state == AuthUtils.AuthState.LOGIN_REQUIRED) {
            openWelcomeOrNext();
        }else{
            delayedNavigate();
        }
    }

    private void registerMonthFree(){
        // The month-free request runs only while this preference flag is set. The flag is cleared
        // on success, and on an error only when the code is 201; any other error leaves it set.
        if(AppPreferences.isRegisterMonthFree(this)){
            String token = AppPreferences.getBearerToken(getBaseContext());
            String number = AppPreferences.getMsisdn(getBaseContext());
            ApiClient.getService().registerPromotionMonthFree(token, number).enqueue(new NoDataCallback<JsonElement>() {
                @Override
                public void onError(String errCode, String errorDesc) {
                    // Both outcomes dismiss a progress dialog through getParent() before handling
                    // the result.
                    DialogUtils.dismissProgressDialog(getParent());
                    Logger2.logDebugTagged("dev_debug", "register month free onError message===" + errorDesc);
                    if(errCode.equalsIgnoreCase("201")){
                        AppPreferences.setRegisterMonthFree(getBaseContext(), false);
                    }
                }

                @Override
                public void onSuccess(String code, String message) {
                    DialogUtils.dismissProgressDialog(getParent());
                    Logger2.logDebugTagged("dev_debug", "register month free onsuccess message===" + code);
                    AppPreferences.setRegisterMonthFree(getBaseContext(), false);
                }
            });
        }
    }

    private void delayedNavigate() {
        // The three-second wait runs on a new thread. An interrupt logs the exception and skips
        // navigation.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                    openWelcomeOrNext();
                } catch (InterruptedException e) {
                    Logger2.logTaggedException(TAG, "" + e.toString(), e);
                }
            }
        }).start();
    }

    private void openWelcomeOrNext() {
        // When the welcome flag is set, the welcome screen opens, and the update checks and home
        // navigation are skipped here.
        if (AppPreferences.isWelcomeShow(this)) {
            Intent i = new Intent(this, WelcomeActivity.class);
            if (getIntent().getExtras() != null) i.putExtras(getIntent().getExtras());
            startActivity(i);
            finish();
        } else {
            checkUpdateThenNavigate();
        }
    }

    private void checkUpdateThenNavigate() {
        int isUpdate = AppPreferences.getUpdateApp(this);
        int isForceUpdate = AppPreferences.getForceUpdateApp(this);
        // Both values are ints compared with 1. Update 1 with force 1 shows the force-update
        // dialog. Update 1 with the show-update preference shows the optional dialog. Only when
        // neither applies does navigation continue; for example, update 1, force 0, show flag off
        // goes on.
        if (isUpdate == 1 && isForceUpdate == 1) {
            DialogUtils.showForceUpdateDialog(this);
        } else if (isUpdate == 1 && AppPreferences.isShowUpdateApp(this)) {
            DialogUtils.showUpdateDialog(this);
        } else {
            // Notifications are fetched only when an access token is stored; otherwise home opens
            // directly.
            if (AppPreferences.hasAccessToken(this)) {
                fetchNotifications();
            } else {
                openHomeScreen();
            }
        }
    }

    private void fetchNotifications() {
        // The Firebase instance token is sent along with the bearer token.
        String flagToken = FirebaseInstanceId.getInstance().getToken();
        String bearerToken = AppPreferences.getBearerToken(this);
        ApiClient.getService().getListNotify(bearerToken, flagToken).enqueue(new AuthCallback<List<Notification>>() {
            @Override
            public void onResponse(List<Notification> result) {
                if (result != null && !result.isEmpty()) {
                    List<Notification> notifications = new ArrayList<>();
                    long userId = AppPreferences.getUserId(SplashActivity.this);

                    for (int i = 0; i < result.size(); i++) {
                        Notification notify = result.get(i);
                        notify.setUserId(userId);
                        // The id joins the parsed creation time and the user id as text instead of
                        // adding them: a time of 1700000000000 and user 42 give 170000000000042.
                        notify.setNotifyId("" + DateUtils.parseUtcTime(notify.getCreatedAt()) + userId);
                        notifications.add(notify);
                    }

                    // The stamped list is saved only when the server returned at least one
                    // notification. Home opens in every case, including errors.
                    NotificationRepository.saveNotifications(SplashActivity.this, notifications, userId);
                }
                openHomeScreen();
            }

            @Override
            public void onError(String code, String desc) {
                openHomeScreen();
            }
        });
    }

    public void openHomeScreen() {
        // The push token is registered on every route into home, including routes that never
        // called authorize.
        PushRegistrar.registerToken(this);

        Intent homeScreen = new Intent(this, HomeBoxActivity.class);
        // Extras are forwarded so whatever started the splash reaches the home screen, and finish
        // removes the splash from the back stack.
        if (getIntent().getExtras() != null) homeScreen.putExtras(getIntent().getExtras());
        startActivity(homeScreen);
        finish();
    }
}
