/*
 * Declares the player operations the controller overlay relies on: playback state queries,
 * position and duration in milliseconds, seeking, play and pause, and showing player menus.
 */
package com.jalrolix.xemphim.player;

public interface PlayerController2 {

    void seekTo(long newposition);

    void addControlsListener(PlayerController3.FullscreenListener controlsListener);

    long getCurrentPosition();

    long getDuration();

    void pauseIfPlaying();

    boolean isPaused();

    boolean isEnded();

    boolean isPlaying();

    boolean isReady();

    void replay();

    void showQualityOptions();

    boolean isLastEpisode();

    void showPlaybackUi();

    void refreshControls();

    void pause();

    void showEpisodes();

    void start();

    void hideControls();

}
