/*
 * Fetches the body at a caller-supplied URL, unbuffered via @Streaming, and emits it through an
 * RxJava Observable.
 */
package com.jalrolix.xemphim.network;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface TrackService {
    @GET
    @Streaming
    Observable<ResponseBody> getTrackStream(@Url String url);
}
