/*
 * Holds a single focus flag, false until setFocused is called.
 */
package com.jalrolix.xemphim.network.dto;

public class Indicator {
    private boolean mIsFocused = false;

    public boolean isFocused() {
        return mIsFocused;
    }

    public void setFocused(boolean focused) {
        mIsFocused = focused;
    }
}
