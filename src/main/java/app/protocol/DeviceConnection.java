/*
 * Record of one peer: its id, name and WebSocket channel are fixed at construction, while the
 * connected flag can be changed later through setConnected.
 */
package app.protocol;

import org.java_websocket.WebSocket;

public class DeviceConnection {

    private String id;
    private String name;
    /**
     * The socket through which messages to this peer are sent.
     */
    private WebSocket channel;
    private boolean connected;

    public DeviceConnection(String id, String name, WebSocket channel, boolean connected) {
        this.id = id;
        this.name = name;
        this.channel = channel;
        this.connected = connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public String getId() {
        return id;
    }

    public WebSocket getChannel() {
        return channel;
    }

    public boolean isConnected() {
        return connected;
    }

    public String getName() {
        return name;
    }
}
