package app.protocol.listener;

import app.protocol.message.Message2;

import org.java_websocket.WebSocket;

public interface MessageListener {
    /**
     * message is null when MessageParser could not read the text.
     */
    void onMessage(WebSocket conn, Message2 message);
}
