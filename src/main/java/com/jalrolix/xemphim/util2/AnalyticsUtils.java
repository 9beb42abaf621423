/*
 * Sends each analytics event to both Firebase Analytics and the Facebook app events logger, with
 * the same name and parameter bundle for both. The two loggers come from the App singleton, so App
 * must be set up before any call. Callers supply a fixed event name, a name of their own, or a
 * string resource whose text is used as the name.
 */
package com.jalrolix.xemphim.util2;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalrolix.xemphim.App;

public class AnalyticsUtils {

    public static void logScreenEvent(String screenName, String eventName) {
        FirebaseAnalytics mFirebaseAnalytics = App.getInstance().getFirebaseAnalytics();
        AppEventsLogger facebookLogger = App.getInstance().getAppEventsLogger();

        Bundle bundle = new Bundle();
        bundle.putString("screen_name", screenName);
        mFirebaseAnalytics.logEvent(eventName, bundle);
        facebookLogger.logEvent(eventName, bundle);
    }

    public static void logEvent2(String eventName, Bundle bundle) {
        FirebaseAnalytics mFirebaseAnalytics = App.getInstance().getFirebaseAnalytics();
        AppEventsLogger facebookLogger = App.getInstance().getAppEventsLogger();

        mFirebaseAnalytics.logEvent(eventName, bundle);
        facebookLogger.logEvent(eventName, bundle);
    }

    /**
     * The event name is looked up from the string resource id on each call, so both loggers
     * receive the same name for a given key.
     */
    public static void logEventFromResource(int eventKey, Bundle bundle) {
        App app = App.getInstance();
        app.getFirebaseAnalytics().logEvent(app.getString(eventKey), bundle);
        app.getAppEventsLogger().logEvent(app.getString(eventKey), bundle);
    }

    public static void logPackageRegister(String screenName) {
        FirebaseAnalytics mFirebaseAnalytics = App.getInstance().getFirebaseAnalytics();
        AppEventsLogger facebookLogger = App.getInstance().getAppEventsLogger();

        Bundle bundle = new Bundle();
        bundle.putString("screen_name", screenName);
        mFirebaseAnalytics.logEvent("package_register", bundle);
        facebookLogger.logEvent("package_register", bundle);
    }
}
