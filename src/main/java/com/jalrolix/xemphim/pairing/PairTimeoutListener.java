/*
 * Receives PairManager's timeout signal and each heartbeat the socket server reports.
 */
package com.jalrolix.xemphim.pairing;

public interface PairTimeoutListener {
    void onTimeout();

    void onHeartbeat();
}
