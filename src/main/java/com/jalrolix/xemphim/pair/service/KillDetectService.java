/*
 * Background service that watches connectivity while it runs and ends pairing when the app's task
 * is removed. Starting it registers a NetworkMonitor for connectivity broadcasts. Destroying it
 * unregisters that same receiver. Swiping the task away asks PairManager to stop the pair service,
 * and then the service stops itself.
 */
package com.jalrolix.xemphim.pair.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.pairing.PairManager;
import com.jalrolix.xemphim.pairing.monitor.NetworkMonitor;

public class KillDetectService extends Service {
    private NetworkMonitor networkMonitor = new NetworkMonitor();

    @Override
    public void onDestroy() {
        Logger2.logDebugTagged("nt.dung", "unregister network monitor");
        // This must match the registration in onStartCommand, because unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        unregisterReceiver(networkMonitor);

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent i) {
        return null;
    }

    @Override
    public int onStartCommand(Intent i, int f, int id) {
        Logger2.logDebugTagged("nt.dung", "register network monitor");
        registerReceiver(networkMonitor,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // The service is not sticky, so after the process is killed the system does not recreate
        // it and the monitor stays off until the service is started again.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Logger2.logDebugTagged("nt.dung", "App was killed. Stop pairing service");

        PairManager.getInstance().stopPairService(this);
        stopSelf();
    }
}
