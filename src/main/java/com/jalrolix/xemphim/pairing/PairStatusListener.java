/*
 * Told when PairManager marks pairing on (service set) or off (stopped).
 */
package com.jalrolix.xemphim.pairing;

public interface PairStatusListener {
    void onPairingChanged(boolean isPaired);
}
