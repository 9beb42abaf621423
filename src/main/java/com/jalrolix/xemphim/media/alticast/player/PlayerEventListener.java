/*
 * Callbacks that report playback lifecycle changes, buffering progress as an int percent, and
 * integer error codes.
 */
package com.jalrolix.xemphim.media.alticast.player;

public interface PlayerEventListener {
	public void onPrepared();
	public void onStart();
	public void onStop();
	public void onPause();
	public void onResume();
	public void onBuffering(int percent);
	public void onError(int errorCode);
}
