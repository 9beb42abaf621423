/*
 * Public count and timestamp holder; reset, also run by the constructor, sets count to 0 and
 * timestamp to -1.
 */
package com.jalrolix.xemphim.pair.ui;

public class PairCounter {
    public int count;
    public long timestamp;

    public PairCounter() {
        reset();
    }

    public void reset() {
        count = 0;
        timestamp = -1L;
    }
}
