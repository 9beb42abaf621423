/*
 * Holds a static, process-wide list of RegisterContract listeners, with no duplicates, that
 * callers add and remove; onReceive does nothing with incoming broadcasts.
 */
package com.jalrolix.xemphim.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrolix.xemphim.screen.register.RegisterContract;

import java.util.ArrayList;

public class NetworkStateReceiver extends BroadcastReceiver {
    private static ArrayList<RegisterContract> listeners = new ArrayList<>();

    public NetworkStateReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public static synchronized void addListener(RegisterContract listener) {
        // Recreates the list if it is null, so adding still works.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // The contains check keeps each listener once, using equals, so adding twice has no extra
        // effect.
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public static void removeListener(RegisterContract netListener) {
        if (listeners.contains(netListener))
            listeners.remove(netListener);
    }
}
