/*
 * Decides when the app may ask for a rating, using counters kept in AppPreferences. Once the
 * can-rate flag is set, each call returns early. Otherwise the first five calls only count app
 * opens. After that, the flag is set as soon as two days have passed since the stored install
 * time.
 */
package com.jalrolix.xemphim.util2;

import android.content.Context;

import com.jalrolix.xemphim.util.AppPreferences;

public class RatePromptHelper {
    private static RatePromptHelper instance;

    public static synchronized RatePromptHelper getInstance() {
        if (instance == null) {
            instance = new RatePromptHelper();
        }

        return instance;
    }

    protected RatePromptHelper() {

    }

    public void showRatePromptIfNeeded(Context context) {
        // A cancelled prompt clears the displayed flag on every call, before the early return
        // below.
        if (AppPreferences.isRateCancelled(context)) {
            AppPreferences.setRateDisplayed(context, false);
        }

        if (AppPreferences.isCanRate(context)) return;

        long currentTime = System.currentTimeMillis();
        long installedTime = AppPreferences.getInstalledTime(context);

        int openedCount = AppPreferences.getOpenedCount(context);

        // The install time is read before this save, so the first call still works with 0; the
        // opened-count branch returns before that value is used.
        if (installedTime <= 0) {
            AppPreferences.saveInstalledTime(context, currentTime);
        }

        // Counts 0 through 4 are bumped and saved, so the sixth call is the first to reach the
        // time check.
        if (openedCount < 5) {
            openedCount++;
            AppPreferences.saveOpenedCount(context, openedCount);
            return;
        }

        // two days in milliseconds
        boolean expired =  (currentTime - installedTime) >= 172800000L;

        if (!expired) {
            return;
        }

        AppPreferences.setCanRate(context, true);
    }
}
