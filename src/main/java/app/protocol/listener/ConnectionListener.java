/*
 * onStart reports the server being up; onOpen, onError and onClose report events on single client
 * sockets.
 */
package app.protocol.listener;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;

/**
 * ProtocolServer forwards its socket events here.
 */
public interface ConnectionListener {
    void onOpen(WebSocket conn, ClientHandshake handshake);

    void onError(WebSocket conn, Exception ex);

    void onClose(WebSocket conn, int code, String reason, boolean remote);

    void onStart();
}
