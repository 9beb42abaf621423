/*
 * Runs the WebSocket pairing server: clients are kept by remote IP, and every send method except
 * sendTerminate targets one paired device. onMessage registers any ServerInfo sender, drops
 * messages whose address differs from the paired device's name, and routes the rest by message
 * class, and for commands by subtype, to every registered PairMessageListener. Each send takes a
 * fresh request id, and handleResult matches replies to the stored request by that id. A
 * fifteen-second timer armed by sendPairRequest reports expiry to the single
 * PairedDevicesListener, which also hears client-list changes and pair results.
 */
package com.jalrolix.xemphim.pairing.server;

import android.content.Context;
import android.os.CountDownTimer;

import app.protocol.DeviceConnection;
import app.protocol.ProtocolConfig;
import app.protocol.ProtocolServer;
import app.protocol.listener.ConnectionListener;
import app.protocol.listener.MessageListener;
import app.protocol.message.ClientInfo;
import app.protocol.message.ConflictResponse;
import app.protocol.message.ErrorResponse;
import app.protocol.message.Message2;
import app.protocol.message.Ping;
import app.protocol.message.PlaylistCommand;
import app.protocol.message.PositionResponse;
import app.protocol.message.Response2;
import app.protocol.message.ServerInfo;
import app.protocol.message.VideoStateCommand;
import app.protocol.message.VideoTimeCommand;

import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.pairing.PairManager;
import com.jalrolix.xemphim.pairing.PairMessageListener;
import com.jalrolix.xemphim.pairing.PairTimeoutTimer;
import com.jalrolix.xemphim.pairing.PairedDevicesListener;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class PairSocketServer implements ConnectionListener, MessageListener {
    private static PairSocketServer instance;
    private CountDownTimer timeoutTimer;
    /**
     * Last position passed to callbacks; it starts at -1000, so the first PositionResponse is
     * forwarded unless it carries that value.
     */
    private long lastPosition = -1000;

    /**
     * Returns the field itself, the same map instance listeners receive.
     */
    public HashMap<String, DeviceConnection> getConnectedClients() {
        return connectedClients;
    }

    /**
     * LinkedHashMap keeps clients in arrival order; keyed by remote IP, so a second ServerInfo
     * from the same address replaces the entry.
     */
    private HashMap<String, DeviceConnection> connectedClients = new LinkedHashMap<>();
    /**
     * Null until startServer; the send methods use it without a check, so the server must be
     * started before sending.
     */
    private ProtocolServer server;
    private PairedDevicesListener listener;
    private String localIp;
    /**
     * Duplicates are allowed, so a callback added twice receives each event twice.
     */
    private List<PairMessageListener> clientCallbacks = new ArrayList<>();
    /**
     * Target of the send methods, which dereference it without a null check, so it must be set
     * before any of them run.
     */
    private DeviceConnection pairedDevice;

    private PairSocketServer() {

    }

    private void registerClient(WebSocket channel, Message2 msg) {
        ServerInfo info = (ServerInfo) msg;
        // The key comes from the socket's remote address, not from the message contents.
        String remoteIp = channel.getRemoteSocketAddress().getAddress().getHostAddress();
        String deviceName = info.getName();
        DeviceConnection client = new DeviceConnection(deviceName, remoteIp, channel, false);
        connectedClients.put(remoteIp, client);

        if (listener != null) {
            listener.onClientsChanged(connectedClients);
        }
    }

    public static PairSocketServer getInstance() {
        if (instance == null) {
            instance = new PairSocketServer();
        }
        return instance;
    }

    private void openServer() {
        localIp = ProtocolConfig.getLocalIp();
        // Binds to the local IP on port 38301, and this object serves in both listener roles.
        InetSocketAddress mAddress = new InetSocketAddress(localIp, 38301);
        server = new ProtocolServer(mAddress, this, this);
    }

    private void createTimeoutTimer() {
        // Fifteen seconds with one-second ticks that do nothing; only expiry reaches the listener.
        timeoutTimer = new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onPairTimeout();
                }
            }
        };
    }

    public void removeCallback(PairMessageListener callback) {
        clientCallbacks.remove(callback);
    }

    public void sendChangeMedia(String detail, String url) {
        int requestId = ProtocolConfig.nextRequestId();
        // Type 3, subtype 105, the same subtype that incoming media events route to
        // onMediaChanged.
        PlaylistCommand request = new PlaylistCommand(requestId, 3, 105, detail, url);
        server.sendTo(request, pairedDevice.getChannel());
    }

    public DeviceConnection getPairedDevice() {
        return pairedDevice;
    }

    public void clearPairedDevice() {
        // Also clears the address PairManager exposes, keeping the two in step.
        pairedDevice = null;
        PairManager.getInstance().setDeviceIp(null);
    }

    public void sendPairRequest() {
        int requestId = ProtocolConfig.nextRequestId();
        // Type 1, which handleResult sends to handleAckResult when the reply arrives.
        ClientInfo request = new ClientInfo(requestId, 1, localIp, ProtocolConfig.getDeviceName());
        // The timer is dropped after a successful ack, so a fresh one is built for the next
        // request. It is armed before sending: the ack can arrive at once.
        if (timeoutTimer == null) {
            createTimeoutTimer();
        }
        timeoutTimer.start();
        server.sendTo(request, pairedDevice.getChannel());
    }

    public void sendStopRequest() {
        int requestId = ProtocolConfig.nextRequestId();
        Ping request = new Ping(requestId, 2);
        server.sendTo(request, pairedDevice.getChannel());
    }

    public void addCallback(PairMessageListener callback) {
        clientCallbacks.add(callback);
    }

    /**
     * Every callback gets the same event: subtype 102 becomes onSeekRequested, 103 becomes
     * onPlayPaused, and any other subtype is ignored.
     */
    private void dispatchPlaybackEvent(WebSocket masterCh, Message2 msg) {
        VideoTimeCommand event = (VideoTimeCommand) msg;
        int subType = event.getSubType();
        for (PairMessageListener callback : clientCallbacks) {
            if (callback != null) {
                switch (subType) {
                    case 102:
                        callback.onSeekRequested(event.getUrl(), event.getPosition());
                        break;
                    case 103:
                        callback.onPlayPaused(event.getUrl(), event.getPosition());
                        break;
                }
            }
        }
    }

    /**
     * Subtype 100 goes to onUrlReceived, 105 to onMediaChanged and 101 to onPlayStopped, with
     * getMedia passed as the url; other subtypes are ignored.
     */
    private void dispatchMediaEvent(WebSocket masterCh, Message2 msg) {
        PlaylistCommand event = (PlaylistCommand) msg;
        int subType = event.getSubType();
        for (PairMessageListener callback : clientCallbacks) {
            if (callback != null) {
                switch (subType) {
                    case 100:
                        callback.onUrlReceived(event.getMedia(), event.getDetail());
                        break;
                    case 105:
                        callback.onMediaChanged(event.getMedia(), event.getDetail());
                        break;
                    case 101:
                        callback.onPlayStopped(event.getMedia(), event.getDetail());
                        break;
                }
            }
        }
    }

    /**
     * Only one PairedDevicesListener is kept, and setting another replaces it.
     */
    public void setListener(PairedDevicesListener listener) {
        this.listener = listener;
    }

    /**
     * Reached from onMessage for ConflictResponse messages from the paired device; every callback
     * gets onSessionClosed.
     */
    private void handleSessionClosed(WebSocket mSocket, Message2 msg) {
        PositionResponse response = (PositionResponse) msg;
        for (PairMessageListener callback : clientCallbacks) {
            if (callback != null) {
                callback.onSessionClosed();
            }
        }
    }

    public void sendSeek(String url, long position) {
        int requestId = ProtocolConfig.nextRequestId();
        // Type 4, subtype 102, the subtype incoming playback events route to onSeekRequested.
        VideoTimeCommand request = new VideoTimeCommand(requestId, 4, 102, position, url);
        server.sendTo(request, pairedDevice.getChannel());
    }

    private void handleClientDisconnect(WebSocket mSocket, Message2 msg) {
        String remoteIp = mSocket.getRemoteSocketAddress().getAddress().getHostAddress();

        // Acts only for an address present in connectedClients, and the pairing is cleared before
        // that entry is removed.
        if (connectedClients.containsKey(remoteIp)) {
            clearPairedDevice();
            connectedClients.remove(remoteIp);
            // Callbacks hear onClientDisconnected only when a PairedDevicesListener is set,
            // because that loop sits inside the listener check.
            if (listener != null) {
                listener.onClientsChanged(connectedClients);

                for (PairMessageListener callback : clientCallbacks) {
                    if (callback != null) {
                        callback.onClientDisconnected();
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {

    }

    private void handleResult(WebSocket mSocket, Message2 msg) {
        Response2 response = (Response2) msg;
        int mReqId = response.getRequestId();
        // Looks up the outgoing request stored under the reply's id; replies with an unknown id
        // are logged and dropped.
        Message2 command = server.getMessage(mReqId);
        if (command == null) {
            Logger2.logTagged("dev.pair", "No match with request id " + mReqId);
            return;
        }
        // 1: pair request, 3: playlist command
        switch (command.getType()) {
            case 1:
                handleAckResult(command, response);
                break;
            case 3:
                notifyConnectResult(command, response);
                break;
        }

        // The stored request is removed for every matched reply, whatever its type, so a repeated
        // reply with the same id takes the unknown-id path.
        server.removeMessage(mReqId);
    }

    public void clearClients() {
        // The listener is told even when the map was already empty.
        connectedClients.clear();
        if (listener != null) {
            listener.onClientsChanged(connectedClients);
        }
    }

    public void sendUrl(String url, String detail) {
        int requestId = ProtocolConfig.nextRequestId();
        // Type 3, subtype 101, the subtype incoming media events route to onPlayStopped.
        PlaylistCommand request = new PlaylistCommand(requestId, 3, 101, url, detail);
        server.sendTo(request, pairedDevice.getChannel());
    }

    public void sendPlay(String url, long position) {
        int requestId = ProtocolConfig.nextRequestId();
        // Type 5, subtype 104; no incoming dispatch in this class handles 104.
        VideoTimeCommand request = new VideoTimeCommand(requestId, 5, 104, position, url);
        server.sendTo(request, pairedDevice.getChannel());
    }

    public void sendTerminate(WebSocket channel) {
        // PairFragment.onClientDisconnected passes null: no channel, nothing to send.
        if (channel == null) return;
        Logger2.logTagged("dev.pair", "Send terminate");
        int requestId = ProtocolConfig.nextRequestId();
        // Same Ping of type 2 as sendStopRequest, but sent to the given channel rather than to the
        // paired device.
        Ping request = new Ping(requestId, 2);
        server.sendTo(request, channel);
    }

    @Override
    public void onError(WebSocket mSocket, Exception e) {

    }

    private void handleAckResult(Message2 raw, Response2 response) {
        // A non-zero result leaves the timer running, so onPairTimeout can still fire after a
        // failure result; the listener gets the result either way.
        if (response.getResult() == 0) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        if (listener != null) {
            listener.onResultReceived(response.getResult());
        }
    }

    private void notifyConnectResult(Message2 raw, Response2 response) {
        PlaylistCommand msg = (PlaylistCommand) raw;
        for (PairMessageListener callback : clientCallbacks) {
            if (callback != null) {
                // Only subtype 100, the one sendConnectData uses, reports its result through
                // onStatusChanged; replies to other playlist commands are ignored.
                switch (msg.getSubType()) {
                    case 100:
                        callback.onStatusChanged(response.getResult());
                        break;
                }
            }
        }
    }

    public void sendConnectData(String subtitle, String title, long position, String url) {
        int requestId = ProtocolConfig.nextRequestId();
        // Type 3, subtype 100; its reply comes back through notifyConnectResult to
        // onStatusChanged.
        PlaylistCommand request = new PlaylistCommand(requestId, 3, 100, subtitle, title, url, position);
        server.sendTo(request, pairedDevice.getChannel());
    }

    @Override
    public void onOpen(WebSocket mSocket, ClientHandshake pHandshake) {
        Logger2.logTagged("dev.pair", "A connection has opened from " + mSocket.getRemoteSocketAddress().getAddress().getHostAddress() + "... local addr: " + mSocket.getLocalSocketAddress().getAddress().getHostAddress());
    }

    @Override
    public void onClose(WebSocket mSocket, int code, String reason, boolean remote) {
        String ip = mSocket.getRemoteSocketAddress().getAddress().getHostAddress();
        Logger2.logTagged("dev.pair", "A connection has closed from " + ip + "... local addr: " + mSocket.getLocalSocketAddress().getAddress().getHostAddress());

        // A closing address equal to the paired device's name takes the disconnect path; any other
        // address only has its client entry removed.
        if (pairedDevice != null && ip.equals(pairedDevice.getName())) {
            handleClientDisconnect(mSocket, null);
        } else {
            removeClient(ip);
        }
        // Every close, paired or not, stops the shared timeout timer and dismisses the top pair
        // view.
        PairTimeoutTimer.getInstance().stop();
        PairManager.getInstance().closeTopView();
    }

    public void attachContext(Context context) {

    }

    @Override
    public void onMessage(WebSocket mSocket, Message2 msg) {
        // ServerInfo registers the sender before the address check, so unpaired devices still
        // enter the client list.
        if (msg instanceof ServerInfo) {
            registerClient(mSocket, msg);
        }
        String ip = mSocket.getRemoteSocketAddress().getAddress().getHostAddress();
        String tvIp = pairedDevice != null ? pairedDevice.getName() : null;
        // With no paired device tvIp is null, so every message is dropped after any registration
        // step.
        if (!ip.equals(tvIp)) {
            Logger2.logTagged("dev.pair", "Drop bcz not match with pair device. DestIP " + ip + ", tvIP " + tvIp);
            return;
        }
        if (msg instanceof Ping) {
            // A Ping from the paired device runs the same cleanup as its socket closing.
            handleClientDisconnect(mSocket, msg);
        } else if (msg instanceof PlaylistCommand) {
            dispatchMediaEvent(mSocket, msg);
        } else if (msg instanceof VideoTimeCommand) {
            dispatchPlaybackEvent(mSocket, msg);
        } else if (msg instanceof VideoStateCommand) {
            dispatchStatus(mSocket, msg);
        } else if (msg instanceof ErrorResponse) {
            // ErrorResponse serves as the heartbeat signal here.
            Logger2.logTagged("dev.pair", "Heart beat");
            PairManager.getInstance().notifyHeartbeat();
        } else if (msg instanceof ConflictResponse) {
            Logger2.logTagged("dev.pair", "Close session -100");
            handleSessionClosed(mSocket, msg);
        } else if (msg instanceof PositionResponse) {
            handlePosition(mSocket, msg);
        } else if (msg instanceof Response2) {
            handleResult(mSocket, msg);
        }
    }

    private void handlePosition(WebSocket mSocket, Message2 msg) {
        PositionResponse response = (PositionResponse) msg;
        // Repeats are filtered: 5000 then 5000 gives one onPositionChanged, while 5000, 6000, 5000
        // gives three.
        if (lastPosition == response.getPosition()) {
            Logger2.logMessage("Same last position "+response.getPosition()+" => ignored");
            return;
        }
        for (PairMessageListener callback : clientCallbacks) {
            if (callback != null) {
                callback.onPositionChanged(response.getPosition());
            }
        }
        lastPosition = response.getPosition();
    }

    public void sendPause(String url, long l) {
        int requestId = ProtocolConfig.nextRequestId();
        // Type 4, subtype 103, the subtype incoming playback events route to onPlayPaused.
        VideoTimeCommand request = new VideoTimeCommand(requestId, 4, 103, l, url);
        server.sendTo(request, pairedDevice.getChannel());
    }

    private void dispatchStatus(WebSocket mSocket, Message2 msg) {
        // Every VideoStateCommand becomes onPlayStarted with its url and position; no subtype is
        // checked.
        VideoStateCommand response = (VideoStateCommand) msg;
        for (PairMessageListener callback : clientCallbacks) {
            if (callback != null) {
                callback.onPlayStarted(response.getUrl(), response.getPosition());
            }
        }
    }

    public void onHeartbeatTimeout() {
        // Does nothing unless a paired device has an open channel.
        if (pairedDevice == null || pairedDevice.getChannel() == null || !pairedDevice.getChannel().isOpen()) {
            return;
        }
        Logger2.logTagged("dev.pair", "heart timer. close socket");
        PairTimeoutTimer.getInstance().stop();
        // Terminate goes out while the socket is still open, and the close then leads to onClose.
        sendTerminate(pairedDevice.getChannel());
        pairedDevice.getChannel().close();
    }

    public void removeClient(String remoteIp) {
        connectedClients.remove(remoteIp);
        if (listener != null) {
            listener.onClientsChanged(connectedClients);
        }
    }

    public void setPairedDevice(DeviceConnection pairedDevice) {
        this.pairedDevice = pairedDevice;
        // Keeps PairManager's device address equal to the device's name, or null.
        PairManager.getInstance().setDeviceIp(pairedDevice != null ? pairedDevice.getName() : null);
    }

    public void stopServer() {
        if (server == null) {
            return;
        }
        try {
            // Copies the connections first, so the loop does not walk the server's live collection
            // while sockets close.
            List<WebSocket> conns = new ArrayList();
            conns.addAll(server.getConnections());
            for (WebSocket conn : conns) {
                sendTerminate(conn);
                if (conn.isOpen()) {
                    conn.close();
                    Logger2.logTagged("dev.pair", "Socket is opening => Close");
                }
            }
            // If stop throws, the exception is printed, server stays non-null and clients are not
            // cleared.
            server.stop();
            // Nulling it makes the next startServer build a new server.
            server = null;
            clearClients();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void startServer() {
        // Reuses an existing server object; otherwise reads the local IP and builds one.
        if (server == null) {
            openServer();
        }
        // Both settings are applied before start; reuse lets the port be bound again soon after a
        // stop, and lost connections are checked on a five-second interval.
        server.setReuseAddr(true);
        server.setConnectionLostTimeout(5);
        server.start();
        Logger2.logTagged("dev.pair", "start server on " + localIp + ":38301");
    }
}
