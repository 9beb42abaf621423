/*
 * WebSocket server that hands connection lifecycle events to an optional ConnectionListener, and
 * each incoming text, parsed into a Message2, to an optional MessageListener. Messages sent
 * through sendTo are kept in pendingMessages by id until removeMessage drops them, so a caller can
 * look one up later with getMessage.
 */
package app.protocol;

import android.util.Log;

import app.protocol.listener.ConnectionListener;
import app.protocol.listener.MessageListener;
import app.protocol.message.Message2;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ProtocolServer extends WebSocketServer {

    private MessageListener messageListener;
    private ConnectionListener connectionListener;

    /**
     * Keyed by message id in send order; a second message with the same id replaces the first, and
     * entries leave only through removeMessage.
     */
    private HashMap<Integer, Message2> pendingMessages = new LinkedHashMap<>();

    public ProtocolServer(InetSocketAddress address, MessageListener listener, ConnectionListener connectionListener) {
        super(address);
        this.messageListener = listener;
        this.connectionListener = connectionListener;
    }

    public Message2 getMessage(int id) {
        if (pendingMessages.containsKey(id)) {
            return pendingMessages.get(id);
        }
        return null;
    }

    public void removeMessage(int id) {
        if (pendingMessages.containsKey(id)) {
            pendingMessages.remove(id);
        }
    }

    public void sendTo(Message2 message, WebSocket connection) {
        List<WebSocket> connections = new ArrayList<WebSocket>();
        // The log shows this side's local address, not the peer's.
        Log.d("dev.log", "[--] " + connection.getLocalSocketAddress().getAddress().getHostAddress() + " >> " + message.toJson());
        connections.add(connection);
        dispatch(message, connections);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        // Each callback checks its listener for null, so either listener may be omitted.
        if (connectionListener != null) {
            connectionListener.onOpen(conn, handshake);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (connectionListener != null) {
            connectionListener.onError(conn, ex);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String s) {
        Log.d("dev.log", "[++] " + conn.getLocalSocketAddress().getAddress().getHostAddress() + " << " + s);
        // Parse returns null for invalid or unknown messages, and that null is still handed to the
        // listener.
        Message2 message = MessageParser.parse(s);
        if (messageListener != null) {
            messageListener.onMessage(conn, message);
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        if (connectionListener != null) {
            connectionListener.onClose(conn, code, reason, remote);
        }
    }

    @Override
    public void onStart() {
        if (connectionListener != null) {
            connectionListener.onStart();
        }
    }

    // Sends the message to the given connections and remembers it by id
    private void dispatch(Message2 message, List<WebSocket> channels) {
        // The message is recorded for lookup before the JSON goes out, so a quick reply finds it.
        pendingMessages.put(message.getId(), message);
        // WebSocketServer.broadcast sends the text only to the listed channels, here the single
        // connection from sendTo.
        broadcast(message.toJson(), channels);
    }
}
