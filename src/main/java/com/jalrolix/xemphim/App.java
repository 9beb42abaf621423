/*
 * Sets up app-wide libraries once per process and keeps a static reference to itself so other code
 * can reach the application. MultiDex is installed in attachBaseContext, before onCreate runs.
 * onCreate then configures a named default Realm, starts Fresco, Firebase and the Facebook SDK,
 * asks the download manager to load downloaded items and hands the permission manager this
 * context. The two analytics loggers are built on first request and cached in fields.
 */
package com.jalrolix.xemphim;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalrolix.xemphim.download.DownloadManager;
import com.jalrolix.xemphim.media.alticast.PlayerUtils;
import com.jalrolix.xemphim.permission.PermissionManager;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class App extends Application {
    private static App instance;

    private FirebaseAnalytics firebaseAnalytics;
    private AppEventsLogger facebookLogger;


    /**
     * Written once from onCreate; getInstance returns null for any caller that runs before that.
     */
    private static synchronized void setInstance(App appController) {
        instance = appController;
    }

    public static App getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so classes in secondary dex files can be loaded by the time
        // onCreate starts.
        MultiDex.install(this);
    }

    public AppEventsLogger getAppEventsLogger() {
        if (facebookLogger == null) {
            facebookLogger = AppEventsLogger.newLogger(this);
        }
        return facebookLogger;
    }

    @Override
    public Context getApplicationContext() {
        return super.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the library setup below, so code those calls reach can already use
        // getInstance.
        setInstance(this);

        PlayerUtils.placeholder();

        Realm.init(this);
        RealmConfiguration.Builder realmConfigBuilder = new RealmConfiguration.Builder();
        realmConfigBuilder.name("DB_MAX5D_NAME");
        // A schema change wipes the stored database instead of migrating it, so saved data is lost
        // on such upgrades.
        realmConfigBuilder.deleteRealmIfMigrationNeeded();
        Realm.setDefaultConfiguration(realmConfigBuilder.build());
        Fresco.initialize(this);
        // The SDKs' own init providers are not in this manifest: both read their ids from the
        // settings resources (settings_firebase.xml).
        FirebaseApp.initializeApp(this);
        FacebookSdk.sdkInitialize(this);

        // Runs only after Realm has its default configuration and the SDKs are initialized.
        DownloadManager.getInstance().loadDownloadedItems();
        PermissionManager.setAppContext(this);
    }

    public FirebaseAnalytics getFirebaseAnalytics() {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        return firebaseAnalytics;
    }

}
