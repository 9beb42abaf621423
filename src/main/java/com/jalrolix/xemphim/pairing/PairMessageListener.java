/*
 * Receives events from the paired device as PairSocketServer decodes them; that server ignores the
 * int each method returns.
 */
package com.jalrolix.xemphim.pairing;

public interface PairMessageListener {

    void onSessionClosed();

    int onUrlReceived(String url, String detail);

    int onPlayStarted(String url, long position);

    int onPlayStopped(String url, String detail);

    int onPlayPaused(String url, long position);

    void onPositionChanged(long position);

    int onMediaChanged(String url, String detail);

    int onSeekRequested(String url, long position);

    void onStatusChanged(int result);

    void onClientDisconnected();
}
