/*
 * Presenter for the home box screen. It fetches home boxes, paged box contents, notifications, app
 * settings, favourite categories and trailers, and hands each result to the HomeBoxView. Each
 * request reads the bearer token from AppPreferences when it is built, so a token saved by
 * refreshToken is used by the next call. A 403 on the home-box request starts a refresh-token
 * exchange: on success the boxes are requested again, and if the refresh is also refused the user
 * is logged out and loadContent runs again. The loadMore field is the only state shared across
 * callbacks; loadContent sets it, and it is read when boxes arrive and when a refused refresh
 * reloads.
 */
package com.jalrolix.xemphim.screen.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;

import com.alticast.viettelottcommons.WindmillConfiguration;
import com.google.firebase.iid.FirebaseInstanceId;
import com.jalrolix.xemphim.App;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BasePresenter;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.callback.AuthCallback;
import com.jalrolix.xemphim.network.callback.GetSettingCallback;
import com.jalrolix.xemphim.network.callback.HomeCallback;
import com.jalrolix.xemphim.network.dto.AppSettings;
import com.jalrolix.xemphim.network.dto.AuthenData;
import com.jalrolix.xemphim.network.dto.Box;
import com.jalrolix.xemphim.network.dto.Content;
import com.jalrolix.xemphim.network.dto.HomeBox;
import com.jalrolix.xemphim.network.dto.Notification;
import com.jalrolix.xemphim.network.dto.ResponseDTO;
import com.jalrolix.xemphim.network.dto.ResponseFavourite;
import com.jalrolix.xemphim.network.dto.TrailerResponse;
import com.jalrolix.xemphim.screen.common.adapter.FilmAdapter;
import com.jalrolix.xemphim.util.AppPreferences;
import com.jalrolix.xemphim.util2.AuthUtils;
import com.jalrolix.xemphim.util2.DateUtils;
import com.jalrolix.xemphim.util2.DeviceUtils;
import com.jalrolix.xemphim.util2.NetworkUtils;
import com.jalrolix.xemphim.util2.NotificationRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("CheckResult")
public class HomeBoxFragmentPresenterImpl extends BasePresenter<HomeBoxView> implements HomeBoxPresenter {

    /**
     * Last flag given to loadContent. It is passed to showBoxes as its second argument and reused
     * when a refused refresh reloads the content.
     */
    private boolean loadMore;
    public HomeBoxFragmentPresenterImpl(HomeBoxView view) {
        super(view);
    }

    /**
     * Shared callback for every home-box request, whether loadContent or a successful token
     * refresh started it. Errors other than 403 are only logged here, and a null HomeBox or null
     * box list leaves the view untouched.
     */
    private HomeCallback homeBoxCallback = new HomeCallback() {

        @Override
        public void onError(String errorCode, String errorMessage) {
            Logger2.logDebugTagged(HomeBoxFragmentPresenterImpl.class.getSimpleName(),"onError---"+errorMessage);
            if ("403".equalsIgnoreCase(errorCode)) {
                //get new token by refresh_token
                refreshToken();
            }
        }

        @Override
        public void onSuccess(HomeBox homeBox) {
            //get new boxes data success
            if (homeBox != null && homeBox.getBoxs() != null) {
                // The full response is cached before empty boxes are filtered out, so the saved
                // copy still holds every box the server sent.
                AppPreferences.saveHomeBoxes(getViewContext(), homeBox);

                List<Box> boxes = Box.removeEmptyBoxes(getViewContext(), homeBox.getBoxs());

                // onRequestSuccess is called before showBoxes, so the view learns the request has
                // finished before it gets the filtered list.
                mView.onRequestSuccess();
                mView.showBoxes(boxes, loadMore);
            }
        }
    };

    /**
     * Posts the favourite for one item. The view is told the resulting liked state from the
     * response's isLike and does not assume the item became liked.
     */
    private void doPostFavourite(String itemId) {
        ApiClient.getService()
                .addFavoriteFilm(AppPreferences.getBearerToken(getViewContext()), itemId)
                .enqueue(new AuthCallback<ResponseFavourite>() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        mView.showError(errorMessage);
                    }

                    @Override
                    public void onResponse(ResponseFavourite responseFavourite) {
                        mView.onAddFavourSuccess(responseFavourite.isLike());
                    }
                });
    }

    /**
     * Exchanges the stored refresh token for new tokens with the refresh_token grant, sending the
     * platform name and device id and leaving the other parameters null.
     */
    private void refreshToken() {
        String refreshToken = AppPreferences.getRefreshToken(getViewContext());
        ApiClient.getService()
                .authorize(null, "refresh_token", null, null, null,
                        refreshToken, null, null, null, "Android", DeviceUtils.getDeviceId((Context) getViewContext()))
                .enqueue(new AuthCallback<AuthenData>() {

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        Logger2.logDebugTagged("Devlog "+HomeBoxFragmentPresenterImpl.class.getSimpleName(), "refreshToken--errorCode--" + errorCode);
                        Logger2.logDebugTagged("Devlog "+HomeBoxFragmentPresenterImpl.class.getSimpleName(), "refreshToken--errorMessage--" + errorMessage);
                        // A 403 here means the refresh token itself was refused. The session is
                        // cleared and loadContent reruns with the saved loadMore flag, so the home
                        // boxes are requested again after logout.
                        if ("403".equalsIgnoreCase(errorCode)) {
                            //refresh token rejected: log out and reload
                            AppPreferences.logout(mView.getViewContext(), true);
                            loadContent(loadMore);
                        } else {
                            //show error message
                            mView.onRequestError(errorCode, errorMessage);
                        }
                    }

                    @Override
                    public void onResponse(AuthenData data) {
                        //refresh token success
                        AppPreferences.saveLoginInfo(getViewContext(), data.getAccessToken(),
                                data.getRefressToken(), data.getFullName(), data.getUserId(), data.getMsisdn(),
                                data.getExpiredTime(), data.getNeedShowMapAccount(), data.getIsUpdateAPP(),
                                data.getIsForceUpdateAPP(), data.getAliasMsisdn());
                        loadHomeBox();
                    }
                });
    }

    /**
     * Sends the home-box request with the current bearer token. Every result is handled by
     * homeBoxCallback.
     */
    private void loadHomeBox() {
        ApiClient.getService()
                .getHomeBox(AppPreferences.getBearerToken(getViewContext())).enqueue(homeBoxCallback);
    }

    @Override
    public void addFavourite(final String itemId) {
        // With no network this returns silently and shows no error, unlike loadContent, which
        // shows a network error.
        if (!NetworkUtils.isNetworkAvailable(getViewContext())) {
            return;
        }

        // When requireLogin returns true the favourite is posted at once. Otherwise posting is
        // left to the callback's execute, and onRefreshError shows the general error message.
        if (AuthUtils.requireLogin(getViewContext(), new AuthUtils.AuthCallback() {
            @Override
            public void execute() {
                doPostFavourite(itemId);
            }

            @Override
            public void onRefreshError() {
                mView.showError(mView.getViewContext().getString(R.string.general_error_message));
            }
        })) {
            doPostFavourite(itemId);
        }

    }

    /**
     * Fetches the user's favourite categories as a single Box. The view is updated only when that
     * box has at least one content item, and errors are only logged.
     */
    public void loadFavouriteCategories() {
        ApiClient.getService()
                .getFavouriteCategories(AppPreferences.getBearerToken(getViewContext()))
                .enqueue(new AuthCallback<Box>() {

                    @Override
                    public void onResponse(Box box) {
                        Logger2.logDebugTagged("devlog", "getFavouriteCategories onResponse===");
                        if (box != null && box.getContents() != null && !box.getContents().isEmpty()) {
                            getView().showFavouriteCategories(box.getContents());
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        Logger2.logDebugTagged("devlog", "getFavouriteCategories errorMessage===" + errorMessage);
                    }
                });

    }

    @Override
    public void loadContent(boolean loadMore) {
        // The flag is stored before the network check, so a later reload after a refused refresh
        // uses it even if this call returned early.
        this.loadMore = loadMore;
        if (!NetworkUtils.isNetworkAvailable(getViewContext())) {
            mView.showNetworkError();
            return;
        }
        loadHomeBox();
    }

    @Override
    public void loadMoreFilms(final FilmAdapter adapter, String boxId) {
        // The paging offset is the adapter's current item count. With 30 items shown, the next
        // request sends from=30 and size=30 and asks for items 30 to 59.
        int from = adapter.getItemCount();
        int size = 30;

        ApiClient.getService()
                .loadMoreContent(AppPreferences.getBearerToken(getViewContext()), boxId, from, size)
                .enqueue(new AuthCallback<Box>() {

                    @Override
                    public void onResponse(Box box) {
                        List<Content> contents = box.getContents();
                        // A null or empty page marks the adapter as having no more items. A failed
                        // request calls onLoadMoreFailed instead and does not touch setHasMore.
                        if (contents != null && !contents.isEmpty()) {
                            adapter.appendContents(contents);
                        } else {
                            adapter.setHasMore(false);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        adapter.onLoadMoreFailed();
                    }
                });


    }

    /**
     * Fetches the notification list for this device's Firebase registration token, stores it
     * locally under the current user, and hides the loading indicator after both success and
     * error.
     */
    @Override
    public void reloadBoxes() {
        String registrationToken = FirebaseInstanceId.getInstance().getToken();

        ApiClient.getService().getListNotify(AppPreferences.getBearerToken(getViewContext()), registrationToken)
                .enqueue(new AuthCallback<List<Notification>>() {
                    @Override
                    public void onResponse(List<Notification> data) {
                        if (data != null && !data.isEmpty()) {
                            List<Notification> notifications = new ArrayList<>();
                            long userId = AppPreferences.getUserId(getViewContext());
                            for (int i = 0; i < data.size(); i++) {
                                Notification notification = data.get(i);
                                notification.setUserId(userId);
                                // The id joins the parsed creation time and the user id as text. A
                                // parse result of 1000 and user id 42 give "100042", so the id
                                // depends on both the time and the user.
                                notification.setNotifyId(String.valueOf(DateUtils.parseUtcTime(notification.getCreatedAt())) + userId);
                                notifications.add(notification);
                            }
                            NotificationRepository.saveNotifications(getViewContext(), notifications, userId);
                        }
                        // hideLoading runs whether or not any notifications came back.
                        getView().hideLoading();

                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        getView().hideLoading();
                    }
                });
    }

    @Override
    public void openContent(final Content content) {
        // The trailer lookup runs on the io scheduler and delivers on the main thread, so the view
        // calls in both consumers run on the UI thread. The trailer id is sent as text together
        // with the WindmillConfiguration device id.
        ApiClient.getService().fetchTrailer(String.valueOf(content.getIdTrailer()), WindmillConfiguration.deviceId, "WEB_ANDROID")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseDTO<TrailerResponse>>() {
                    @Override
                    public void accept(ResponseDTO<TrailerResponse> trailerResponseResponseDTO) throws Exception {
                        // A missing result, a missing stream and an empty streaming URL all show
                        // the same trailer_play_failure message as a thrown error does.
                        if (trailerResponseResponseDTO.getResult() == null
                                || trailerResponseResponseDTO.getResult().getStream() == null) {
                            mView.showError(mView.getViewContext().getString(R.string.trailer_play_failure));
                            return;
                        }

                        String url = trailerResponseResponseDTO.getResult().getStream().getUrlStreaming();
                        String previewImage = trailerResponseResponseDTO.getResult().getStream().getPreviewImage();
                        if (!TextUtils.isEmpty(url)) {
                            mView.showTrailer(url, content, previewImage);
                        } else {
                            mView.showError(mView.getViewContext().getString(R.string.trailer_play_failure));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(mView.getViewContext().getString(R.string.trailer_play_failure));
                    }
                });
    }

    @Override
    public void setCallback(final HomeBoxActivity.SettingsCallback callback) {
        // Both the request parameters and the saved preferences use the App instance context, not
        // the view's context.
        final Context context = App.getInstance();

        // The screen width and height are sent with the settings request.
        Point screen = DeviceUtils.getScreenSize(context);
        String accessToken = AppPreferences.getBearerToken(context);

        ApiClient.getService().getSettings(accessToken, screen.x, screen.y).enqueue(new GetSettingCallback<AppSettings>() {
            @Override
            protected void onSettingFailed() {
                callback.onFailed();
            }

            @Override
            public void onSuccess(AppSettings settings) {
                settings.getProfile();
                // Settings and the default-profile flag are saved before onRetry, so the
                // listener sees them. The game, animation, popup and KPI log values are saved only
                // after it returns.
                AppPreferences.saveAppSettings(context, settings);
                AppPreferences.setFlagUpdateDefaultProfile(context, true);
                if (callback != null) {
                    callback.onRetry();
                }

                AppPreferences.saveIsShowGame(context, settings.getGame());
                Logger2.logDebugTagged("devlog","game==="+settings.getGame());

                // Animation is saved only when present, so a missing value keeps whatever was
                // stored before. The game and popup values are saved even when null.
                if (settings.getAnimation() != null) {
                    AppPreferences.saveIsShowAnimation(context, settings.getAnimation());
                }

                AppPreferences.saveIsShowPopupTet(context, settings.getPopupTet());
                Logger2.logDebugTagged("devlog","popup==="+settings.getPopupTet());
                AppPreferences.saveKpilogUrl(context, settings.getKpiLogUrl());

                // This log reads the stored preference, not the value in this response.
                Logger2.logDebugTagged("qatag", "qatag show category: " + AppPreferences.isShowCategorySuggestion(context));
                // Favourite categories load only for a user with an access token, and only when
                // this response's showCategorySuggestion equals exactly 1.
                if (AppPreferences.hasAccessToken(context) && settings.getShowCategorySuggestion() == 1) {
                    loadFavouriteCategories();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }

        });
    }


}
