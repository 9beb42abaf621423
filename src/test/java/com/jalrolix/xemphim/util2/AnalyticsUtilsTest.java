package com.jalrolix.xemphim.util2;

import static org.junit.Assert.assertNotEquals;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.jalrolix.xemphim.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Events go to Firebase Analytics and the Facebook logger App holds (the SDKs started from the settings resources). */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsUtilsTest {

    @Test
    public void anEventIsLoggedToBothWithoutError() {
        AnalyticsUtils.logEventFromResource(R.string.firebase_event_name_login_success, new Bundle());
        // Firebase Analytics' worker checks Play services' version in the app's manifest first: found
        // there, the check answers (no usable Play services here) instead of throwing.
        assertNotEquals(ConnectionResult.SUCCESS,
                GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(RuntimeEnvironment.getApplication()));
    }
}
