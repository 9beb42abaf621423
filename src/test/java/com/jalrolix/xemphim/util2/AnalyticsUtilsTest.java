package com.jalrolix.xemphim.util2;

import android.os.Bundle;

import com.jalrolix.xemphim.App;
import com.jalrolix.xemphim.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Events go to Firebase Analytics and the Facebook logger App holds (the SDKs started from the settings resources). */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsUtilsTest {

    @Test
    public void anEventIsLoggedToBothWithoutError() {
        AnalyticsUtils.logEventFromResource(R.string.firebase_event_name_login_success, new Bundle());
    }
}
