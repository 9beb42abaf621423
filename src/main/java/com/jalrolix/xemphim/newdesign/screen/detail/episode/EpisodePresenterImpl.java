/*
 * Holds the episode list the fragment reads, creating the fragment as its view and a request-free
 * model. The list is only what was last passed to setEpisodes.
 */
package com.jalrolix.xemphim.newdesign.screen.detail.episode;

import com.jalrolix.xemphim.core.mvp.base.contract.BaseModel2;
import com.jalrolix.xemphim.network.dto.PartOfFilm;

import java.util.List;

public class EpisodePresenterImpl extends BaseModel2<EpisodeView, EpisodeModel> implements EpisodePresenter {

    private List<PartOfFilm> episodes;

    @Override
    public List<PartOfFilm> getEpisodes() {
        return episodes;
    }

    @Override
    public EpisodeView createView() {
        return new EpisodeFragment();
    }

    @Override
    public EpisodeModel createModel() {
        return new EpisodeModelImpl(this);
    }

    /**
     * Must be called before the fragment's onViewCreated, because the fragment reads the list only
     * once there.
     */
    public void setEpisodes(List<PartOfFilm> episodes) {
        this.episodes = episodes;
    }
}
