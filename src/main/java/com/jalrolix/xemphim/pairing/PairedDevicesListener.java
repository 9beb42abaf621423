/*
 * Receives the socket server's client-map changes, pair-request timeout and each pair-request
 * result code.
 */
package com.jalrolix.xemphim.pairing;

import app.protocol.DeviceConnection;

import java.util.HashMap;

public interface PairedDevicesListener {
    void onClientsChanged(HashMap<String, DeviceConnection> connectedClients);

    void onPairTimeout();

    void onResultReceived(int result);
}
