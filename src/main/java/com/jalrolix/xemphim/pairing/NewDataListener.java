/*
 * Receives each FilmPlayInfo that PairManager.setCurrentInfo stores, including null.
 */
package com.jalrolix.xemphim.pairing;

public interface NewDataListener {
    void notifyNewData(FilmPlayInfo info);
}
