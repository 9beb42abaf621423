/*
 * Receives a device connection with an integer pair state from PairManager.
 */
package com.jalrolix.xemphim.pairing;

import app.protocol.DeviceConnection;

public interface PairStateListener {
    void notifyPairState(DeviceConnection device, int state);
}
