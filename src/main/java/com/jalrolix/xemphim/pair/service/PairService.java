/*
 * Hosts the pairing socket server. Each start command starts the shared PairSocketServer and
 * registers this service with PairManager, which other components use to reach the server and to
 * stop pairing. stopPairing reverses this: it stops the server, leaves the foreground state with
 * its notification removed, and stops the service.
 */
package com.jalrolix.xemphim.pair.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jalrolix.xemphim.App;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.pairing.PairManager;
import com.jalrolix.xemphim.pairing.monitor.NetworkMonitor;
import com.jalrolix.xemphim.pairing.server.PairSocketServer;

import java.security.SecureRandom;

public class PairService extends Service {
    private static final int random = new SecureRandom().nextInt();
    public PairSocketServer pairClient = PairSocketServer.getInstance();
    private NetworkMonitor networkMonitor = new NetworkMonitor();

    /**
     * Both action names are built from the package name when the class loads, so App.getInstance()
     * must already return the application by then.
     */
    public static final String PAIR_START_ACTION = App.getInstance().getPackageName() + ".PAIR_START";
    private static final String PAIR_STOP_ACTION = App.getInstance().getPackageName() + ".PAIR_STOP";

    @Override
    public IBinder onBind(Intent i) {
        return null;
    }

    private void startPairing() {
        pairClient.startServer();
        PairManager.getInstance().setPairService(this);
    }

    public void stopPairing() {
        Logger2.logTagged("nt.dung", "Stop pair service. close socket");

        pairClient.stopServer();
        stopForeground(true);
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent i, int f, int id) {
        startPairing();
        // The service is sticky, so the system recreates it after killing it and calls
        // onStartCommand again, which restarts the server.
        return START_STICKY;
    }
}
