package com.jalrolix.xemphim.screen.player;

/**
 * Passed to the player together with the season list in setEpisodeListener.
 */
public interface EpisodeSelectListener {

    /**
     * @param episodeId : id of selected episode
     * @param title     : title of selected episode
     * @param restart   : true to play from the beginning
     */
    void selectEpisode(String episodeId, String title, boolean restart);
}
