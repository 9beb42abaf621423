/*
 * Holds the trailer list and the trailer last chosen, and drives playback. selectTrailer stores
 * the choice and asks TrailerPresenterImpl to load its stream, which later answers with showStream
 * or showError.
 */
package com.jalrolix.xemphim.newdesign.screen.detail.trailer;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.core.mvp.base.contract.BaseModel2;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.network.dto.Trailer;

import java.util.List;

public class TrailerModelImpl extends BaseModel2<TrailerView, TrailerPresenter>
    implements TrailerModel {
  private List<Trailer> trailers;
  private Trailer selectedTrailer;

  @Override public List<Trailer> getTrailers() {
    return trailers;
  }

  @Override public void showError() {
    // Every failure, whatever its cause, shows the same general error message.
    getView().showMessage(R.string.general_error_message);
  }

  @Override public void selectTrailer(Trailer trailer) {
    // This is stored before the request starts, because showStream arrives later with only the
    // URLs and reads the trailer from here. The trailer must be non-null.
    selectedTrailer = trailer;
    getModel().loadTrailer(trailer.getId());
    Logger2.logDebugTagged("devuser", "trailer id===" + trailer.getId() + " trailer idPlaylist===" + trailer.getIdPlaylist());
  }

  public void setTrailers(List<Trailer> trailers) {
    this.trailers = trailers;
  }

  @Override public TrailerPresenter createModel() {
    return new TrailerPresenterImpl(this);
  }

  @Override public void showStream(String streamUrl, String previewUrl) {
      getView().playVideo(streamUrl,selectedTrailer, previewUrl);
  }

  @Override public TrailerView createView() {
    return new TrailerFragment();
  }
}
