/*
 * Stand-in for the logger of Alticast's proprietary commons library (the library can't be had):
 * only the call the app makes, written to Android's log.
 */
package com.alticast.viettelottcommons.util;

import android.util.Log;

public class Logger {

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
