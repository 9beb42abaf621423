package tv;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the TV that pairs with the phone (the TV's own app can't be had): a Java-WebSocket
 * client of the app's pairing server, ws://&lt;phone ip&gt;:38301. It speaks the JSON wire format
 * that app.protocol.MessageParser reads ({id, type, ...}): on connect it sends ServerInfo (type 0:
 * name, ip); it answers the pair request (ClientInfo, type 1) with a Response (type 6,
 * request_id = the request's id, result 0), unless built as a TV that never answers; once paired
 * it sends heartbeats (type 6, result -200) every heartbeatMillis; it plays what a playlist
 * command (type 3, command 100: video_id, playlist_id, url, time) loads, pauses (101) and resumes
 * (105) it, seeks to a time (type 4, command 102), steps back (103) or forward (104) by a time,
 * and answers each of those with its position (type 6 with current_position, in seconds; the
 * load with a plain result 0; an episode change is a new load); a Ping (type 2) ends the session.
 * Every message it receives is kept for tests to wait on (awaitMessage).
 */
public class PairingTv extends WebSocketClient {
    private final String name;
    private final boolean answersPairing;
    private final long heartbeatMillis;
    private final List<JSONObject> received = new ArrayList<>();
    private ScheduledExecutorService heartbeat;
    private int nextId = 1;

    private boolean paired;
    private String url;
    private boolean playing;
    private long basePosition;
    private long baseTime;

    public PairingTv(String phoneIp, String name, boolean answersPairing, long heartbeatMillis) {
        super(URI.create("ws://" + phoneIp + ":38301"));
        this.name = name;
        this.answersPairing = answersPairing;
        this.heartbeatMillis = heartbeatMillis;
    }

    /**
     * Connects, trying again until the server accepts or timeoutMillis pass (the server binds on
     * its own thread after start). An attempt is not cut short while its handshake is under way: an
     * abandoned connection from the same address would replace or remove this one in the server's
     * list, which is keyed by address.
     */
    public boolean connectWithin(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            boolean connected = getReadyState() == ReadyState.NOT_YET_CONNECTED
                    ? connectBlocking(timeoutMillis, TimeUnit.MILLISECONDS) : reconnectBlocking();
            if (connected) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(100);
        }
    }

    @Override
    public synchronized void onOpen(ServerHandshake handshake) {
        JSONObject info = message(0);
        put(info, "name", name);
        put(info, "ip", getLocalSocketAddress().getAddress().getHostAddress());
        send(info.toString());
    }

    @Override
    public synchronized void onMessage(String text) {
        JSONObject msg;
        try {
            msg = new JSONObject(text);
        } catch (JSONException e) {
            return;
        }
        received.add(msg);
        notifyAll();
        int id = msg.optInt("id");
        switch (msg.optInt("type", -1)) {
            case 1:
                if (answersPairing) {
                    paired = true;
                    reply(id, 0, null);
                    startHeartbeat();
                }
                break;
            case 2:
                endSession();
                break;
            case 3:
                onPlaylistCommand(id, msg);
                break;
            case 4:
            case 5:
                onTimeCommand(id, msg);
                break;
        }
    }

    private void onPlaylistCommand(int id, JSONObject msg) {
        switch (msg.optInt("command")) {
            case 100:
                url = msg.optString("url");
                basePosition = Math.max(0, msg.optLong("time"));
                baseTime = System.currentTimeMillis();
                playing = true;
                reply(id, 0, null);
                return;
            case 101:
                setPlaying(false);
                break;
            case 105:
                setPlaying(true);
                break;
            default:
                return;
        }
        reply(id, 0, position());
    }

    private void onTimeCommand(int id, JSONObject msg) {
        long time = msg.optLong("time");
        long now = position();
        switch (msg.optInt("command")) {
            case 102:
                now = time;
                break;
            case 103:
                now = now - time;
                break;
            case 104:
                now = now + time;
                break;
            default:
                return;
        }
        basePosition = Math.max(0, now);
        baseTime = System.currentTimeMillis();
        reply(id, 0, position());
    }

    private void setPlaying(boolean play) {
        basePosition = position();
        baseTime = System.currentTimeMillis();
        playing = play;
    }

    /**
     * Seconds into the loaded video; it moves on with the clock while playing.
     */
    public synchronized long position() {
        if (!playing) {
            return basePosition;
        }
        return basePosition + (System.currentTimeMillis() - baseTime) / 1000;
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    public synchronized String getUrl() {
        return url;
    }

    /**
     * Waits up to timeoutMillis for a received message of this type (and, when command is not
     * null, this command); returns it, or null.
     */
    public synchronized JSONObject awaitMessage(int type, Integer command, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            for (JSONObject msg : received) {
                if (msg.optInt("type", -1) == type && (command == null || msg.optInt("command") == command)) {
                    return msg;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            wait(left);
        }
    }

    private void endSession() {
        paired = false;
        setPlaying(false);
        if (heartbeat != null) {
            heartbeat.shutdownNow();
            heartbeat = null;
        }
    }

    private void startHeartbeat() {
        if (heartbeat != null) {
            return;
        }
        heartbeat = Executors.newSingleThreadScheduledExecutor();
        heartbeat.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                synchronized (PairingTv.this) {
                    if (paired && isOpen()) {
                        reply(0, -200, position());
                    }
                }
            }
        }, heartbeatMillis, heartbeatMillis, TimeUnit.MILLISECONDS);
    }

    private void reply(int requestId, int result, Long position) {
        JSONObject response = message(6);
        put(response, "request_id", requestId);
        put(response, "result", result);
        if (position != null) {
            put(response, "current_position", position);
        }
        send(response.toString());
    }

    private JSONObject message(int type) {
        JSONObject msg = new JSONObject();
        put(msg, "id", nextId++);
        put(msg, "type", type);
        return msg;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized void onClose(int code, String reason, boolean remote) {
        endSession();
    }

    @Override
    public void onError(Exception ex) {
    }
}
