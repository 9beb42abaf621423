/*
 * Contract between the trailer screen's parts: it supplies the trailer list, takes a selection,
 * and receives the outcome of loading it as either showStream or showError.
 */
package com.jalrolix.xemphim.newdesign.screen.detail.trailer;

import com.jalrolix.xemphim.core.mvp.base.contract.BaseContract;
import com.jalrolix.xemphim.network.dto.Trailer;

import java.util.List;

public interface TrailerModel extends BaseContract<TrailerView, TrailerPresenter> {
  List<Trailer> getTrailers();

  void showError();

  void selectTrailer(Trailer trailer);

  void showStream(String streamUrl, String previewUrl);
}
