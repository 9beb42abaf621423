/*
 * Stand-in for the configuration class of Alticast's proprietary commons library (the library
 * can't be had). Only the members the app uses: init works out this device's id, which the app
 * sends to its backend and the player as "caller".
 */
package com.alticast.viettelottcommons;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class WindmillConfiguration {

    public static final String LANGUAGE = "vi";

    public static String deviceId;

    /**
     * The device id is the Android id; where the device has none, an id made once and kept in
     * this app's preferences, so it stays the same from one launch to the next. The stand-in has
     * no texts of its own, so the language changes nothing.
     */
    public static synchronized void init(Context context, String language) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.isEmpty()) {
            SharedPreferences preferences = context.getSharedPreferences("windmill", Context.MODE_PRIVATE);
            id = preferences.getString("device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                preferences.edit().putString("device_id", id).apply();
            }
        }
        deviceId = id;
    }
}
