/*
 * Callbacks a PlayMoviePresenter uses to read the content type and push film details and quality
 * tracks to the player screen, either only listing the tracks or also starting playback.
 */
package com.jalrolix.xemphim.screen.player;

import com.jalrolix.xemphim.network.dto.Content;
import com.jalrolix.xemphim.network.dto.FilmDetail;
import com.jalrolix.xemphim.network.dto.TrackDTO;
import com.jalrolix.xemphim.screen.common.ScreenView;

import java.util.List;

public interface PlayMovieView extends ScreenView<PlayMoviePresenter> {
    Content.Type getType();
    void showFilmDetail(FilmDetail result);
    void showTracks(List<TrackDTO> tracks);
    void showTracksAndPlay(List<TrackDTO> tracks);
}
