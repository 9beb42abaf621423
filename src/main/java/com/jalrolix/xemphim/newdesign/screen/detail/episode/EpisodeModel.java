/*
 * Model contract for episodes; it declares no methods of its own.
 */
package com.jalrolix.xemphim.newdesign.screen.detail.episode;

import com.jalrolix.xemphim.core.mvp.base.contract.BaseView;

public interface EpisodeModel extends BaseView<EpisodePresenter> {
}
