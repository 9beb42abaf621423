package com.jalrolix.xemphim.newdesign.screen.detail.trailer;

import com.jalrolix.xemphim.core.mvp.base.contract.BaseViewContract;
import com.jalrolix.xemphim.network.dto.Trailer;

/**
 * Adds playVideo, through which the model hands a loaded stream and its trailer to the screen.
 */
public interface TrailerView extends BaseViewContract<TrailerModel> {
  void playVideo(String streamUrl, Trailer selectedTrailer, String previewUrl);
}
