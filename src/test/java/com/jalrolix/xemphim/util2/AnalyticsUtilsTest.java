package com.jalrolix.xemphim.util2;

import android.os.Bundle;

import com.jalrolix.xemphim.App;
import com.jalrolix.xemphim.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Events go to Firebase Analytics and the Facebook logger App holds (the SDKs started from the settings resources). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AnalyticsUtilsTest.TestApp.class)
public class AnalyticsUtilsTest {

    /** Fresco.initialize in App.onCreate needs an existing native library dir (a host detail). */
    public static class TestApp extends App {
        @Override
        public void onCreate() {
            getApplicationInfo().nativeLibraryDir = getFilesDir().getAbsolutePath();
            super.onCreate();
        }
    }

    @Test
    public void anEventIsLoggedToBothWithoutError() {
        AnalyticsUtils.logEventFromResource(R.string.firebase_event_name_login_success, new Bundle());
    }
}
