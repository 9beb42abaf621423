/*
 * Fetches a trailer's stream and reports the result to the TrailerModel. The request runs on the
 * io scheduler and its result is delivered on the Android main thread, so showStream and showError
 * reach the view on the UI thread.
 */
package com.jalrolix.xemphim.newdesign.screen.detail.trailer;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alticast.viettelottcommons.WindmillConfiguration;
import com.jalrolix.xemphim.core.mvp.base.contract.BaseModel;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.dto.ResponseDTO;
import com.jalrolix.xemphim.network.dto.TrailerResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * CheckResult is suppressed because the Disposable returned by subscribe is not kept. The request
 * cannot be cancelled from this class and runs until it completes.
 */
@SuppressLint("CheckResult") public class TrailerPresenterImpl extends BaseModel<TrailerModel> implements  TrailerPresenter{

  public TrailerPresenterImpl(TrailerModel p) {
    super(p);
  }

  @Override public void loadTrailer(String trailerId) {
    ApiClient.getService()
        .fetchTrailer(trailerId,WindmillConfiguration.deviceId,"WEB_ANDROID")
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<ResponseDTO<TrailerResponse>>() {
          @Override
          public void accept(ResponseDTO<TrailerResponse> responseDTO) throws Exception {
            // Only a non-null result with a non-null stream and a non-empty streaming URL leads to
            // playback. Every other response, like a failed request, ends in showError.
            if (responseDTO.getResult()!=null &&
                responseDTO.getResult().getStream()!=null) {
              final String urlStreaming = responseDTO.getResult().getStream().getUrlStreaming();
              final String viewtime = responseDTO.getResult().getStream().getPreviewImage();
              if (!TextUtils.isEmpty(urlStreaming)) {
                getPresenter().showStream(urlStreaming, viewtime);
              } else {
                getPresenter().showError();
              }
            } else {
              getPresenter().showError();
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            getPresenter().showError();
          }

        });
  }
}
