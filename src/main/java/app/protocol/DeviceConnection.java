package app.protocol;

import i.b.c_2;

/**
 * id, name and channel are fixed at construction. Only connected changes afterwards.
 */
public class DeviceConnection {

    private String id;
    private String name;
    private c_2 channel;
    private boolean connected;

    public DeviceConnection(String id, String name, c_2 channel, boolean connected) {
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

    public c_2 getChannel() {
        return channel;
    }

    public boolean isConnected() {
        return connected;
    }

    public String getName() {
        return name;
    }
}
