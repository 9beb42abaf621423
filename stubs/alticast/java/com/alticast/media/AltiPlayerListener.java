/*
 * Stand-in for the listener interface of Alticast's proprietary player SDK (the SDK can't be had).
 * Only the callbacks the app implements; AltiPlayer (the stand-in) calls them on the main thread.
 */
package com.alticast.media;

public interface AltiPlayerListener {

    void onBufferingUpdate(int percent);

    void onComplete();

    void onError(int what, int extra);

    void onPrepare(int param);

    void onVideoRenderingStarted(int width, int height);

    void onVideoSizeChanged(int width, int height);
}
