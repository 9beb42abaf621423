package com.jalrolix.xemphim.newdesign.screen.detail.episode;

import com.jalrolix.xemphim.core.mvp.base.contract.BaseViewContract;

/**
 * Episode view contract; adds nothing to the base contract
 */
public interface EpisodeView extends BaseViewContract<EpisodePresenter> {
}
