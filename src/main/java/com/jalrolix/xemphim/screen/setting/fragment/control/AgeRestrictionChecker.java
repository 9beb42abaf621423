/*
 * Decides whether content with an age label such as "13+" must be blocked, using the
 * parental-control PIN and level stored in AppPreferences; one lazily created instance is shared
 * through a synchronized getter.
 */
package com.jalrolix.xemphim.screen.setting.fragment.control;

import android.content.Context;

import com.jalrolix.xemphim.util.AppPreferences;

public class AgeRestrictionChecker {
    private static AgeRestrictionChecker instance;

    public static synchronized AgeRestrictionChecker getInstance() {
        if (instance == null) {
            instance = new AgeRestrictionChecker();
        }
        return instance;
    }

    public boolean isAgeRestricted(Context context, String contentAgeLimit) {
        String password = AppPreferences.getControlPinCode(context);
        int rank = AppPreferences.getControlLevel(context);
        if (password.isEmpty() || rank == 4) return false;
        if (contentAgeLimit == null || contentAgeLimit.isEmpty() || contentAgeLimit.equalsIgnoreCase("7+")) return false;
        // Blocked when the label's rank reaches the stored level: "16+" is rank 2, so level 2
        // blocks it and level 3 does not.
        return toAgeRank(contentAgeLimit) >= rank;
    }

    private int toAgeRank(String ageLimit) {
        if (ageLimit == null || ageLimit.isEmpty()) return 0;
        switch (ageLimit) {
            case "7+":
                return 0;
            case "13+":
                return 1;
            case "16+":
                return 2;
            case "18+":
                return 3;
            default:
                return 0;
        }
    }

}
