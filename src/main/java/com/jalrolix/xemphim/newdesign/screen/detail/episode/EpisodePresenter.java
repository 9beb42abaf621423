/*
 * Presenter contract for episodes; a null or empty list makes the fragment show its no-content
 * message.
 */
package com.jalrolix.xemphim.newdesign.screen.detail.episode;

import com.jalrolix.xemphim.core.mvp.base.contract.BaseContract;
import com.jalrolix.xemphim.network.dto.PartOfFilm;

import java.util.List;

public interface EpisodePresenter extends BaseContract<EpisodeView, EpisodeModel> {

    List<PartOfFilm> getEpisodes();
}
