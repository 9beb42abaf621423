package com.jalrolix.xemphim.pairing.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.pairing.PairManager;

/**
 * Registered for CONNECTIVITY_ACTION. When the phone loses its network, the pairing server's
 * address is gone with it, so a running pair service is stopped.
 */
public class NetworkMonitor extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        if (noConnectivity && PairManager.getInstance().getPairService() != null) {
            Logger2.logTagged("nt.dung", "Network lost. Stop pairing");
            PairManager.getInstance().stopPairService(context);
        }
    }
}
