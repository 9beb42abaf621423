/*
 * Callback told when the connection to a paired device goes up or down.
 */
package com.jalrolix.xemphim.pairing;

public interface ConnectionListener {
    void onConnectionChanged(boolean isConnected);
}
