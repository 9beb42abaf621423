/*
 * Loads film details, works out which video part is playing, reports watch position and playback
 * KPIs, and builds the quality list for a stream, passing the results to a PlayMovieView.
 * loadFilmDetail fills filmDetail and selectedVideoId, and getCurrentPartId reads them, so
 * saveProgress sends a null part id until a load has succeeded. Most network calls go through
 * ApiClient with a bearer token read from AppPreferences. The playlist fetch in loadStream instead
 * uses ApiClient2 with RxJava and delivers its result on the main thread.
 */
package com.jalrolix.xemphim.screen.player;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alticast.viettelottcommons.WindmillConfiguration;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.ApiClient2;
import com.jalrolix.xemphim.network.callback.AuthCallback;
import com.jalrolix.xemphim.network.dto.FilmDetail;
import com.jalrolix.xemphim.network.dto.TraceKpi;
import com.jalrolix.xemphim.network.dto.TrackDTO;
import com.jalrolix.xemphim.data.parser.TrackParser;
import com.jalrolix.xemphim.screen.common.presenter.PurchasePresenter;
import com.jalrolix.xemphim.util.AppPreferences;
import com.jalrolix.xemphim.util2.NetworkUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * CheckResult is suppressed because the Disposable returned by subscribe in loadStream is not
 * kept.
 */
@SuppressLint("CheckResult")
public class PlayMoviePresenter2 extends PurchasePresenter<PlayMovieView> implements PlayMoviePresenter {

    /**
     * Set only by a successful loadFilmDetail response and null before that; getFilmDetail hands
     * it out as is.
     */
    private FilmDetail filmDetail;
    /**
     * Part id from the latest load: the alias when one was passed, or the content's current video
     * id when the film has parts. Null means the film's own content id is the part.
     */
    private String selectedVideoId;
    public PlayMoviePresenter2(PlayMovieView view) {
        super(view);
    }

    @Override
    public String getCurrentPartId() {
        // Before any detail has loaded there is no part to report, so callers such as saveProgress
        // get null.
        if (filmDetail == null) {
            return null;
        }

        // Example: a film loaded with no alias and an empty part list leaves selectedVideoId null,
        // so the content id is returned.
        if (selectedVideoId == null) {
            return filmDetail.getContent().getId();
        }

        return selectedVideoId;
    }

    @Override
    public FilmDetail getFilmDetail() {
        return filmDetail;
    }

    @Override
    public void saveProgress(long position) {
        // Without a view context no token can be read, so nothing is sent.
        if (getViewContext() == null) {
            return;
        }
        String token = AppPreferences.getBearerToken(getViewContext());
        // The position goes out with the view's content type and the current part id. Both
        // callbacks are empty, so success or failure never reaches the view.
        ApiClient.getService().updateWatchTime(token, mView.getType(), getCurrentPartId(), position)
                .enqueue(new AuthCallback<Object>() {
                    @Override
                    public void onResponse(Object result) {

                    }

                    @Override
                    public void onError(String code, String message) {

                    }
                });
    }

    @Override
    public void sendTraceKpi(TraceKpi kpi) {
        if (kpi == null) {
            return;
        }
        if (getViewContext() == null) {
            return;
        }
        Logger2.logDebugTagged("devuser", "send track kpi");
        String token = AppPreferences.getBearerToken(getViewContext());
        // Durations are cast to int and every value is sent as a string, so any fractional part is
        // dropped: 12.7 goes out as "12". The waiting and watch durations are computed from the
        // KPI's own frequency value.
        ApiClient.getService().sendTrace(token, kpi.getVideoId(),
                (int) kpi.getDurationBuffer() + "",
                (int) kpi.getDurationWaiting(kpi.getFrequent()) + "",
                (int) kpi.getDurationWatch(kpi.getFrequent()) + "",
                kpi.getWaitTimes() + "",
                kpi.getPauseTimes() + "",
                kpi.getSeekTimes() + "", kpi.getTraceKey(),
                "android"
        ).enqueue(new AuthCallback<Object>() {
            @Override
            public void onResponse(Object result) {
                Logger2.logDebugTagged("devuser", "send track kpi success");
            }

            @Override
            public void onError(String code, String message) {
                Logger2.logDebugTagged("devuser", "send track kpi fail message===" + message);
            }
        });
    }

    @Override
    public void loadFilmDetail(int mode, final String filmId, final String alias, final boolean needResetContinue) {
        // With no network the method returns without any view callback, so the view receives
        // neither details nor an error.
        if (!NetworkUtils.isNetworkAvailable(getViewContext())) {
            return;
        }

        // This runs before the request is sent, so the continue state is reset even if the load
        // then fails.
        if (needResetContinue) {
            mView.resetContinue();
        }

        String token = AppPreferences.getBearerToken(getViewContext());

        ApiClient.getService().getDetailFilm(token, filmId, alias, WindmillConfiguration.deviceId, "WEB_ANDROID", null).enqueue(new AuthCallback<FilmDetail>() {
            @Override
            public void onError(String code, String message) {
                mView.onLoadDetailError(message);
            }

            @Override
            public void onResponse(FilmDetail result) {
                // A response without content closes the screen instead of showing an empty player.
                if (result == null || result.getContent() == null) {
                    getViewContext().finish();
                    return;
                }

                // The SMS-confirm and fast-register flags from the detail popup are saved to
                // preferences before the view sees the result.
                if (result.getStreams() != null && result.getStreams().getDetailPopup() != null) {
                    AppPreferences.saveIsConfirmSms(getViewContext(), result.getStreams().getDetailPopup().getIsConfirmSms());
                    AppPreferences.saveIsRegisterFast(getViewContext(), result.getStreams().getDetailPopup().getIsRegisterFast());
                }

                // An explicit alias wins. Otherwise the content's current video id is used only
                // when the part list is non-empty, and an empty or null part list leaves
                // selectedVideoId at its earlier value.
                if (alias != null) {
                    selectedVideoId = alias;
                } else if (result.getParts() != null) {
                    if (result.getParts() != null && result.getParts().size()>0) {//NOTE: get current video id
                        selectedVideoId = result.getContent().getCurrentVideoId();
                    }
                }

                // Stored before showFilmDetail, so the view's handler can already read
                // getFilmDetail and getCurrentPartId.
                filmDetail = result;
                mView.showFilmDetail(result);
            }

            @Override
            protected void onRefreshTokenSuccess() {
                // Reissues the whole load with the original arguments after a token refresh, so
                // resetContinue runs again when needResetContinue is true.
                loadFilmDetail(mode, filmId, alias, needResetContinue);
            }

            @Override
            protected boolean isExecuteAfterRefreshToken() {
                return true;
            }
        });
    }

    @Override
    public void loadStream(String streamUrl, boolean isPlay) {
        Logger2.logDebugTagged("devuser", "adaptive url ===" + streamUrl);
        // The list always starts with a checked "auto" entry pointing at the given URL. The view
        // therefore gets at least that one choice even when the playlist cannot be fetched.
        final List<TrackDTO> tracks = new ArrayList<>();
        TrackDTO script = new TrackDTO();
        script.setResolution(getViewContext().getString(R.string.quality_auto));
        script.setChecked(true);
        script.setStreamUrl(streamUrl);
        tracks.add(script);
        // The playlist text is fetched on an IO thread, and both callbacks run on the main thread,
        // where the view can be updated.
        ApiClient2.getService().getTrackStream(streamUrl)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        String streamData = responseBody.string();
                        // An empty body calls neither view method, unlike a failed request.
                        if (!TextUtils.isEmpty(streamData)) {
                            tracks.addAll(TrackParser.parse(streamData));
                            // Parsed tracks follow the auto entry; isPlay only chooses which view
                            // method receives the list.
                            if (!isPlay) {
                                getView().showTracks(tracks);
                            } else {
                                getView().showTracksAndPlay(tracks);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the view still receives the list, holding only the auto
                        // entry.
                        if (!isPlay) {
                            getView().showTracks(tracks);
                        } else {
                            getView().showTracksAndPlay(tracks);
                        }
                    }
                });

    }
}
