/*
 * Drives pairing end to end under Robolectric. Setup asks PairManager for PairService, builds and
 * starts that service from the recorded intent, then registers one Recorder on the service's
 * PairSocketServer as listener, callback and timeout listener. Each test connects a PairingTv,
 * waits until the server lists it, makes it the paired device and sends requests. Replies come
 * back through the Recorder, whose await methods block on its monitor until a callback adds a
 * value or WAIT runs out. Teardown closes the TV before unregistering the Recorder and stopping
 * the service.
 */
package com.jalrolix.xemphim.pairing;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import app.protocol.DeviceConnection;
import app.protocol.ProtocolConfig;

import com.jalrolix.xemphim.pair.service.KillDetectService;
import com.jalrolix.xemphim.pair.service.PairService;
import com.jalrolix.xemphim.pairing.server.PairSocketServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.PairingTv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pairing with the stand-in TV (stubs/tv) through PairManager, PairService and PairSocketServer,
 * driven as the pair screens drive them.
 */
@RunWith(RobolectricTestRunner.class)
public class PairingTest {
    /**
     * Upper bound in milliseconds for every wait in this class: the TV's connect, the TV's
     * received messages and each Recorder await.
     */
    private static final long WAIT = 5000;

    private Application app;
    private PairSocketServer server;
    private final Recorder recorder = new Recorder();
    private PairingTv tv;

    @Before
    public void startPairService() {
        app = RuntimeEnvironment.getApplication();
        PairManager.getInstance().startPairService(app);
        // startPairService only requests the service, and Robolectric records the intent without
        // running it, so the test builds PairService from that intent and runs onStartCommand
        // itself.
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(PairService.class, started).create().startCommand(0, 1);
        // Read only after the service has been created and started above.
        server = PairManager.getInstance().getPairService().pairClient;
        server.setListener(recorder);
        server.addCallback(recorder);
        PairManager.getInstance().addTimeoutListener(recorder);
    }

    @After
    public void stopPairService() throws Exception {
        // tv is still null when a test fails before connectTv, so it is closed only if it exists.
        if (tv != null) {
            tv.closeBlocking();
        }
        server.removeCallback(recorder);
        PairManager.getInstance().removeTimeoutListener(recorder);
        PairManager.getInstance().stopPairService(app);
    }

    @Test
    public void tvIsListedAndPairs() throws Exception {
        DeviceConnection device = connectTv(true);
        // The device's name is the address the server sees, while awaitClient found it by its id,
        // the name the TV announced.
        assertEquals("127.0.0.1", device.getName());

        server.setPairedDevice(device);
        server.sendPairRequest();

        // The pair request as the TV received it must carry this device's local IP.
        JSONObject request = tv.awaitMessage(1, null, WAIT);
        assertEquals(ProtocolConfig.getLocalIp(), request.getString("ip"));
        // The first pairing result the server reports must be 0, and at least one heartbeat must
        // follow.
        assertEquals(Integer.valueOf(0), recorder.await(recorder.results, 0));
        assertTrue(recorder.awaitHeartbeat());
    }

    @Test
    public void commandsReachTvAndPositionsComeBack() throws Exception {
        DeviceConnection device = connectTv(true);
        server.setPairedDevice(device);
        server.sendPairRequest();
        // Waits for the pair result so that commands go out only after pairing; the value is not
        // checked here.
        recorder.await(recorder.results, 0);

        server.sendConnectData("v1", "p1", 0, "http://127.0.0.1/v1.m3u8");
        assertEquals(Integer.valueOf(0), recorder.await(recorder.statuses, 0));
        assertEquals("http://127.0.0.1/v1.m3u8", tv.getUrl());
        server.sendUrl("v1", "p1");
        // Each position reply is appended in order, so index n is the (n+1)th reply: 0 after
        // sendUrl, then 120 after the seek, then 120 − 30 = 90 after the pause and 90 + 30 = 120
        // after the play.
        assertEquals(Long.valueOf(0), recorder.await(recorder.positions, 0));
        assertFalse(tv.isPlaying());

        server.sendSeek("v1", 120);
        assertEquals(Long.valueOf(120), recorder.await(recorder.positions, 1));
        server.sendPause("v1", 30);
        assertEquals(Long.valueOf(90), recorder.await(recorder.positions, 2));
        server.sendPlay("v1", 30);
        assertEquals(Long.valueOf(120), recorder.await(recorder.positions, 3));
        // A later message the TV received, matched by those two numbers, must name video v1.
        assertEquals("v1", tv.awaitMessage(5, 104, WAIT).getString("video_id"));
    }

    @Test
    public void pairingTimesOutWhenTvNeverAnswers() throws Exception {
        // With false, the TV receives the pair request but never answers it.
        DeviceConnection device = connectTv(false);
        server.setPairedDevice(device);
        server.sendPairRequest();
        assertNotNull(tv.awaitMessage(1, null, WAIT));

        // Idling the main looper moves Robolectric's clock. Nothing has fired at 14 s and the
        // timeout has fired by 15 s, so it falls in that last second, and no result was ever
        // reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertFalse(recorder.timedOut);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(recorder.timedOut);
        assertTrue(recorder.results.isEmpty());
    }

    @Test
    public void losingTheNetworkStopsPairing() throws Exception {
        connectTv(true);
        // KillDetectService is running before the broadcast. With it running, a no-connectivity
        // broadcast must leave PairManager unpaired and without a service, and the TV must receive
        // a further message.
        Robolectric.buildService(KillDetectService.class).create().startCommand(0, 1);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        // Delivers the broadcast, which is queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(PairManager.getInstance().isPaired());
        assertNull(PairManager.getInstance().getPairService());
        assertNotNull(tv.awaitMessage(2, null, WAIT));
    }

    private DeviceConnection connectTv(boolean answersPairing) throws Exception {
        // The TV announces itself as "Living room TV", which awaitClient matches against each
        // client's id. answersPairing decides whether it replies to pair requests.
        tv = new PairingTv(ProtocolConfig.getLocalIp(), "Living room TV", answersPairing, 200);
        assertTrue(tv.connectWithin(WAIT));
        // Null when the server does not list the TV within WAIT.
        return recorder.awaitClient("Living room TV");
    }

    /**
     * Records what the server reports, as the scan dialog and the remote panel would receive it.
     */
    private static class Recorder implements PairedDevicesListener, PairMessageListener, PairTimeoutListener {
        /**
         * The three lists keep every reported value in arrival order. They are guarded by the
         * Recorder's monitor, which the await methods hold except while in wait.
         */
        final List<Integer> results = new ArrayList<>();
        final List<Integer> statuses = new ArrayList<>();
        final List<Long> positions = new ArrayList<>();
        /**
         * Replaced, not changed, on each onClientsChanged, so awaitClient always iterates the
         * Recorder's own copy.
         */
        HashMap<String, DeviceConnection> clients = new HashMap<>();
        /**
         * Volatile because onPairTimeout is not synchronized and the test thread reads the flag
         * directly.
         */
        volatile boolean timedOut;
        int heartbeats;

        /**
         * wait(100) releases the monitor so callbacks can update clients; notifyAll wakes the loop
         * early, and it rechecks at least every 100 ms until WAIT passes.
         */
        synchronized DeviceConnection awaitClient(String name) throws InterruptedException {
            long end = System.currentTimeMillis() + WAIT;
            while (System.currentTimeMillis() < end) {
                for (DeviceConnection client : clients.values()) {
                    if (client.getId().equals(name)) {
                        return client;
                    }
                }
                wait(100);
            }
            return null;
        }

        /**
         * Returns list[index] once the list has more than index entries, for example a third value
         * for index 2, or null after WAIT.
         */
        synchronized <T> T await(List<T> list, int index) throws InterruptedException {
            long end = System.currentTimeMillis() + WAIT;
            while (list.size() <= index && System.currentTimeMillis() < end) {
                wait(100);
            }
            return list.size() > index ? list.get(index) : null;
        }

        /**
         * True once at least one heartbeat has arrived within WAIT.
         */
        synchronized boolean awaitHeartbeat() throws InterruptedException {
            long end = System.currentTimeMillis() + WAIT;
            while (heartbeats == 0 && System.currentTimeMillis() < end) {
                wait(100);
            }
            return heartbeats > 0;
        }

        @Override
        public synchronized void onClientsChanged(HashMap<String, DeviceConnection> connectedClients) {
            clients = new HashMap<>(connectedClients);
            notifyAll();
        }

        @Override
        public void onPairTimeout() {
            // Nothing waits on this flag, so it needs no notifyAll.
            timedOut = true;
        }

        @Override
        public synchronized void onResultReceived(int result) {
            results.add(result);
            notifyAll();
        }

        @Override
        public synchronized void onStatusChanged(int result) {
            statuses.add(result);
            notifyAll();
        }

        @Override
        public synchronized void onPositionChanged(long position) {
            positions.add(position);
            notifyAll();
        }

        @Override
        public synchronized void onHeartbeat() {
            heartbeats++;
            notifyAll();
        }

        /**
         * The remaining callbacks are not recorded; the int-returning ones answer 0.
         */
        @Override
        public void onTimeout() {
        }

        @Override
        public void onSessionClosed() {
        }

        @Override
        public int onUrlReceived(String url, String detail) {
            return 0;
        }

        @Override
        public int onPlayStarted(String url, long position) {
            return 0;
        }

        @Override
        public int onPlayStopped(String url, String detail) {
            return 0;
        }

        @Override
        public int onPlayPaused(String url, long position) {
            return 0;
        }

        @Override
        public int onMediaChanged(String url, String detail) {
            return 0;
        }

        @Override
        public int onSeekRequested(String url, long position) {
            return 0;
        }

        @Override
        public void onClientDisconnected() {
        }
    }
}
