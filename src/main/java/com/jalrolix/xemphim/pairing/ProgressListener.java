/*
 * Callback carrying an integer playback progress value.
 */
package com.jalrolix.xemphim.pairing;

public interface ProgressListener {
    void onPlayProgress(int progress);
}
