/*
 * Static helpers for push registration: a seconds clock, and a call that sends the stored
 * notification client id to the server.
 */
package com.jalrolix.xemphim.gcm;

import android.content.Context;

import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.callback.AuthCallback;
import com.jalrolix.xemphim.util.AppPreferences;

public class PushRegistrar {
    public static int currentTimeSeconds() {
        // Integer division, then an int cast; for example, 5,500 ms gives 5.
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static void registerToken(final Context context) {
        String authString = AppPreferences.getBearerToken(context);
        String clientId = AppPreferences.getNotificationClientId(context);
        // Nothing is sent until onNewToken has stored a client id.
        if (clientId == null) {
            return;
        }

        // Sends the saved bearer token, the client id and the constant 1; both outcomes are only
        // logged, with no retry.
        ApiClient.getService().registerClientId(authString, clientId, 1).enqueue(new AuthCallback<Object>() {
            @Override
            public void onError(String errorCode, String loginUrl) {
                Logger2.logDebugTagged(this.getClass().getSimpleName(), "Register token fail");
            }

            @Override
            public void onResponse(Object response) {
                Logger2.logDebugTagged(this.getClass().getSimpleName(), "Register token success");
            }
        });
    }
}
