package com.jalrolix.xemphim.player;

import android.os.SystemClock;

import com.google.android.exoplayer2.Player;
import com.jalrolix.xemphim.log.Logger2;

/**
 * Measures one playback session of a MediaPlayerWrapper: from start() to release() it adds up the
 * time spent playing and buffering, counts rebuffers and errors, and logs the totals on release().
 */
public class PlaybackAnalytics implements MediaPlayerWrapper.StateListener,
        MediaPlayerWrapper.PlayerEventListener, MediaPlayerWrapper.ErrorListener {

    private long sessionStartMs;
    private long stateStartMs;
    private boolean playing;
    private boolean buffering;
    private long playingMs;
    private long bufferingMs;
    private int bufferCount;
    private int errorCount;

    public void start() {
        sessionStartMs = SystemClock.elapsedRealtime();
        stateStartMs = sessionStartMs;
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        closeState();
        playing = playWhenReady && playbackState == Player.STATE_READY;
        buffering = playbackState == Player.STATE_BUFFERING;
        if (buffering) {
            bufferCount++;
        }
    }

    @Override
    public void onPlayerError2(Exception error) {
        errorCount++;
    }

    @Override
    public void onError(Exception error) {
        Logger2.logTaggedException("Playback error", "PlaybackAnalytics", error);
    }

    public void release() {
        closeState();
        Logger2.logDebugTagged("session " + (SystemClock.elapsedRealtime() - sessionStartMs)
                + " ms, playing " + playingMs + " ms, buffering " + bufferingMs + " ms in " + bufferCount
                + ", errors " + errorCount, "PlaybackAnalytics");
    }

    private void closeState() {
        long now = SystemClock.elapsedRealtime();
        if (playing) {
            playingMs += now - stateStartMs;
        } else if (buffering) {
            bufferingMs += now - stateStartMs;
        }
        stateStartMs = now;
    }
}
