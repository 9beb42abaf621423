package com.jalrolix.xemphim.pair.ui;

/**
 * The remote panel's last play state and position, kept by PairManager so a recreated panel can
 * restore them.
 */
public class PairUi {
    public int playState;
    public long position;
}
