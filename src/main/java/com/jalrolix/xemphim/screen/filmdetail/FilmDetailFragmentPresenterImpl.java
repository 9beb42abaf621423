/*
 * Backs the film detail screen: getFilmDetail requests a film's detail, picks which part tab to
 * select, hands the result to the view and keeps it, while postFavourite sends a favourite
 * request, making the user log in first when AuthUtils asks for it. Both return silently when
 * there is no network. The kept detail supplies the accept-loss-data flag for the next load, so
 * each load depends on the previous response.
 */
package com.jalrolix.xemphim.screen.filmdetail;

import com.alticast.viettelottcommons.WindmillConfiguration;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.callback.AuthCallback;
import com.jalrolix.xemphim.network.dto.FilmDetail;
import com.jalrolix.xemphim.network.dto.PartOfFilm;
import com.jalrolix.xemphim.network.dto.ResponseFavourite;
import com.jalrolix.xemphim.screen.common.presenter.PurchasePresenter;
import com.jalrolix.xemphim.util.AppPreferences;
import com.jalrolix.xemphim.util2.AuthUtils;
import com.jalrolix.xemphim.util2.NetworkUtils;

import java.util.List;

public class FilmDetailFragmentPresenterImpl extends PurchasePresenter<FilmFragmentDetailView> implements FilmDetailFragmentPresenter {
    /**
     * Last detail handed to the view; null until the first successful load, and read back by
     * getFilmDetail and by the next load.
     */
    private FilmDetail mFilmDetail;
    /**
     * Part chosen by the latest load; it survives across loads, so a response without parts keeps
     * the previous choice.
     */
    private String mCurrentPartId;
    private boolean mIsContentLoaded = false;

    public FilmDetailFragmentPresenterImpl(FilmFragmentDetailView view) {
        super(view);
    }

    /**
     * Sends the favourite request with the stored bearer token; on error the view gets both the
     * general request error and the favourite error, and on success it gets the like state from
     * the response.
     */
    private void doPostFavourite(final String idFilm) {
        String token = AppPreferences.getBearerToken(getViewContext());
        ApiClient.getService().addFavoriteFilm(token, idFilm).enqueue(new AuthCallback<ResponseFavourite>() {
            @Override
            public void onError(String code, String message) {
                mView.onRequestError(code, message);
                mView.onAddFavourError(message);
            }

            @Override
            public void onResponse(ResponseFavourite response) {
                mView.onAddFavourSuccess(response.isLike());
            }
        });
    }

    @Override
    public void getFilmDetail(final int positionTab, final String idFilm, final String partid, boolean isClearAdapter, String notificationId) {
        // Without a network the method returns before progress is shown, so the view gets no
        // callback at all.
        if (!NetworkUtils.isNetworkAvailable(getViewContext())) {
            return;
        }
        mView.showProgress();
        if (isClearAdapter) {
            mView.resetContinue();
        }

        String token = AppPreferences.getBearerToken(getViewContext());
        Logger2.logDebugTagged("detail_dbg", "filmId===" + idFilm + " partid===" + partid + " notificationId===" + notificationId + "   position===" + positionTab);
        Logger2.logDebugTagged("detail_dbg", "deviceId===" + WindmillConfiguration.deviceId);
        if (WindmillConfiguration.deviceId == null) {
            WindmillConfiguration.init(getViewContext(), WindmillConfiguration.LANGUAGE);
        }
        // Reuses the accept-loss-data flag from the previous response's popup; on the first load,
        // or when any level of it is missing, 0 is sent.
        int acceptLossData = 0;
        if (mFilmDetail != null && mFilmDetail.getStreams() != null && mFilmDetail.getStreams().getDetailPopup() != null)
            acceptLossData = mFilmDetail.getStreams().getDetailPopup().getAccept_loss_data();
        ApiClient.getService().getDetailFilm(token, idFilm, partid, WindmillConfiguration.deviceId, "WEB_ANDROID", notificationId, acceptLossData).enqueue(new AuthCallback<FilmDetail>() {
            @Override
            public void onError(String code, String message) {
                mView.hideProgress();
                mView.onLoadDetailError(message);
            }

            @Override
            public void onResponse(FilmDetail response) {
                getViewContext().getIntent().removeExtra("notification_id");
                mView.hideProgress();
                // A null response or one without content only hides progress; the view and the
                // kept detail stay as they were.
                if (response != null && response.getContent() != null) {
                    response.setNotificationId(notificationId);
                    Logger2.logDebugTagged("detail_dbg", "notificationId===" + notificationId);
                    if (response.getStreams() != null) {
                        Logger2.logDebugTagged("detail_dbg", "urlStreaming===" + response.getStreams().getUrlStreaming() + "  message===" + response.getStreams().getMessage() + "   errorCode===" + response.getStreams().getErrorCode());
                    }
                    if (response.getStreams() != null && response.getStreams().getDetailPopup() != null) {
                        AppPreferences.saveIsRegisterFast(getViewContext(), response.getStreams().getDetailPopup().getIsRegisterFast());
                        AppPreferences.saveIsConfirmSms(getViewContext(), response.getStreams().getDetailPopup().getIsConfirmSms());
                    }
                    //set current part
                    if (partid != null) {
                        // An explicit part id wins; otherwise, when the film has parts, the
                        // server's current video id is used.
                        mCurrentPartId = partid;
                    } else if (response.getParts() != null && response.getParts().size() > 0) {
                        mCurrentPartId = response.getContent().getCurrentVideoId();
                    }

                    // Starts from the caller's tab position and is replaced by the index of the
                    // matching part; for example, parts [a, b, c] with current part b give 1,
                    // while an id that matches no part leaves the caller's value.
                    int position = positionTab;
                    //get index of current part
                    List<PartOfFilm> listParts = response.getParts();
                    if (listParts != null && mCurrentPartId != null) {
                        for (int i = 0; i < listParts.size(); i++) {
                            String itemId = listParts.get(i).getId();
                            if (mCurrentPartId.equals(itemId)) {
                                position = i;
                                break;
                            }
                        }
                    }
                    // Clamps a negative caller position, such as -1 with no matching part, to the
                    // first tab.
                    if (position < 0) position = 0;
                    mIsContentLoaded = true;
                    // The view is loaded before mFilmDetail is replaced, so getFilmDetail called
                    // during doLoadToView still returns the previous detail.
                    mView.doLoadToView(response, position);
                    mFilmDetail = response;
                }
            }
        });
    }

    @Override
    public void postFavourite(final String idFilm) {
        if (!NetworkUtils.isNetworkAvailable(getViewContext())) {
            return;
        }

        // When requireLogin returns true the favourite is posted at once; otherwise the callback's
        // execute posts it, and a refresh error drops the request.
        if (AuthUtils.requireLogin(getViewContext(), new AuthUtils.AuthCallback() {

            @Override
            public void execute() {
                doPostFavourite(idFilm);
            }

            @Override
            public void onRefreshError() {
                //ignore
            }
        })) {
            doPostFavourite(idFilm);
        }
    }

    @Override
    public FilmDetail getFilmDetail() {
        return mFilmDetail;
    }
}
