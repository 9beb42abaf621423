/*
 * Adds loadTrailer, which fetches the stream for one trailer id.
 */
package com.jalrolix.xemphim.newdesign.screen.detail.trailer;

import com.jalrolix.xemphim.core.mvp.base.contract.BaseView;

public interface TrailerPresenter extends BaseView<TrailerModel> {
  void loadTrailer(String trailerId);
}
