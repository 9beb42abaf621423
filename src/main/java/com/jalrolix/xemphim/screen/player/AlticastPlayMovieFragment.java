/*
 * Fragment that loads a film's detail through the presenter, decides whether the viewer may play
 * it, and drives an AlticastPlayerController over the bound views. onPrepareLayout asks the
 * presenter for the detail, and showFilmDetail receives it: it checks login, may pause for an
 * age-restriction PIN popup (resumed through onDismiss), then calls checkToShowPopup, which either
 * hands off to another screen, offers a purchase, or calls loadStreamUrl. loadStreamUrl fetches
 * the stream's track list and then calls playStream. The controller is created lazily by several
 * callbacks, because selectEpisode drops it before reloading. filmDetail, previewImage,
 * currentPage and trackList are shared between these steps.
 */
package com.jalrolix.xemphim.screen.player;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BaseFragment;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.common.dialogs.InformationDialog;
import com.jalrolix.xemphim.data.parser.TrackParser;
import com.jalrolix.xemphim.media.alticast.AlticastPlayerController;
import com.jalrolix.xemphim.media.alticast.VideoPlayback;
import com.jalrolix.xemphim.network.ApiClient2;
import com.jalrolix.xemphim.network.dto.Content;
import com.jalrolix.xemphim.network.dto.DetailPopup;
import com.jalrolix.xemphim.network.dto.DetailStreams;
import com.jalrolix.xemphim.network.dto.FilmDetail;
import com.jalrolix.xemphim.network.dto.InformationDialogModel;
import com.jalrolix.xemphim.network.dto.SeasonInfo;
import com.jalrolix.xemphim.network.dto.TrackDTO;
import com.jalrolix.xemphim.newdesign.screen.retail.PRActivity;
import com.jalrolix.xemphim.screen.player.activity.PlayerActivity;
import com.jalrolix.xemphim.screen.setting.fragment.control.AgeRestrictionChecker;
import com.jalrolix.xemphim.screen.setting.fragment.control.ControlPoup;
import com.jalrolix.xemphim.util2.AnalyticsUtils;
import com.jalrolix.xemphim.util2.AuthUtils;
import com.jalrolix.xemphim.util2.DeviceUtils;
import com.jalrolix.xemphim.util2.DialogUtils;
import com.jalrolix.xemphim.util2.FilmNavigator;
import com.jalrolix.xemphim.util2.ImageLoader;
import com.jalrolix.xemphim.util2.NetworkUtils;
import com.jalrolix.xemphim.util2.StringUtils;
import com.jalrolix.xemphim.util.AppPreferences;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class AlticastPlayMovieFragment extends BaseFragment<PlayMoviePresenter, PlayerActivity> implements EpisodeSelectListener, PlayMovieView, ControlPoup.DismissListener {

    @BindView(R.id.videoSurfaceContainer)
    ViewGroup mPlayerRootView;

    @BindView(R.id.playback)
    VideoPlayback mVideoPlayback;

    public AlticastPlayerController playerController;

    private String groupId;
    private String videoId;
    private String title;
    private FilmDetail filmDetail;
    private boolean isRestricted;
    private boolean contentFilterEnabled;
    private String previewImage;
    private int currentPage = -1;
    private List<TrackDTO> trackList;
    private Disposable trackDisposable;

    /**
     * Passes 0 to the controller's progress-time visibility setter; initPlayer calls this once for
     * each new controller.
     */
    private void resetPlaybackPosition() {
        playerController.setProgressTimeVisibility(0);
    }

    /*
     * Build list to send to player controller
     * */
    private List<SeasonInfo> buildPartList() {
        // A film with no parts or a single part gets no list, so setupPlayerListeners hands null
        // to the controller.
        if (null == filmDetail.getParts() || filmDetail.getParts().size() <= 1)
            return null;

        // All parts go into one SeasonInfo titled with the part-list string, so the controller
        // shows them as a single group.
        List<SeasonInfo> playList = new ArrayList<>();
        SeasonInfo seasonInfo = new SeasonInfo();
        seasonInfo.title = getString(R.string.detail_part_list);
        seasonInfo.mParts = filmDetail.getParts();
        playList.add(seasonInfo);
        return playList;
    }

    /**
     * Needs filmDetail with streams; returns quietly otherwise. Builds trackList, then plays the
     * stream once the manifest request finishes, whether it succeeds or fails.
     */
    private void loadStreamUrl() {
        if (null == filmDetail)
            return;
        DetailStreams streams = filmDetail.getStreams();
        if (null == streams)
            return;

        int errorCode = streams.getErrorCode();
        // On 401 or 403 nothing plays here; the result arrives in onRefreshTokenDone, which
        // reloads the detail through reloadFilePart, or in onRefreshTokenError, which closes the
        // screen.
        if (errorCode == 401 || errorCode == 403) {
            getPresenter().refreshToken();
            return;
        }

        previewImage = streams.getPreviewImage();
        String streamUrl = streams.getUrlStreaming();
        //get resolution link
        this.trackList = new ArrayList<>();
        TrackDTO trackDTO = new TrackDTO();
        trackDTO.setResolution(getViewContext().getString(R.string.quality_auto));
        trackDTO.setChecked(true);
        // Only the part from "playlist" onward is kept, so "a/b/playlist.m3u8" becomes
        // "playlist.m3u8"; without that word the full URL, possibly null, is stored.
        if (streamUrl != null && streamUrl.contains("playlist")) {
            trackDTO.setStreamUrl(streamUrl.substring(streamUrl.indexOf("playlist")));
        } else {
            trackDTO.setStreamUrl(streamUrl);
        }
        trackList.add(trackDTO);

        // Fetches the full stream URL as text on the IO scheduler and handles the result on the
        // main thread; onDestroy disposes the subscription so the callbacks cannot run after the
        // fragment is gone.
        trackDisposable = ApiClient2.getService().getTrackStream(streamUrl)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {

                        String strResponse = null;
                        if (responseBody != null) {
                            strResponse = responseBody.string();
                        }
                        // An empty or missing body ends here with no playback and no dialog.
                        if (!TextUtils.isEmpty(strResponse)) {
                            trackList.addAll(TrackParser.parse(strResponse));
                            if (!StringUtils.isBlank(streamUrl)) {
                                playStream(streamUrl, filmDetail.getContent().getCoverImage(), isRestricted, true, trackList);
                            } else if (streams.getErrorCode() != 200) {
                                DialogUtils.showConfirmDialog(getViewContext(), "", streams.getMessage(),
                                        getString(R.string.ok_up), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                getBaseActivity().finish();
                                            }
                                        });
                            }
                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // The request failed, so playback starts with only the "auto" track.
                        if (!StringUtils.isBlank(streamUrl)) {
                            playStream(streamUrl, filmDetail.getContent().getCoverImage(), isRestricted, true, trackList);
                        } else if (streams.getErrorCode() != 200) {
                            DialogUtils.showConfirmDialog(getViewContext(), "", streams.getMessage(),
                                    getString(R.string.ok_up), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            getBaseActivity().finish();
                                        }
                                    });
                        }

                    }
                });

    }


    /**
     * Reloads the current content, preferring the video detail's id as the part and falling back
     * to the presenter's current part id when that id is absent or blank. It is used after a token
     * refresh, after result 111, and after a purchase.
     */
    private void reloadFilePart() {
        Logger2.logWarning("");
        if (getPresenter().getFilmDetail().getVideoDetail() != null &&
                !StringUtils.isBlank(getPresenter().getFilmDetail().getVideoDetail().getId())) {
            Logger2.logDebugTagged("jsmith", "reload file part id===" + getPresenter().getFilmDetail().getContent()
                    .getId() + "  item id ===" + getPresenter().getFilmDetail()
                    .getVideoDetail()
                    .getId());
            getPresenter().loadFilmDetail(0, getPresenter()
                            .getFilmDetail()
                            .getContent()
                            .getId(),
                    getPresenter().getFilmDetail()
                            .getVideoDetail()
                            .getId(), true);

        } else {
            getPresenter().loadFilmDetail(0, getPresenter()
                            .getFilmDetail()
                            .getContent()
                            .getId(),
                    getPresenter().getCurrentPartId(), true);
            Logger2.logDebugTagged("jsmith", "reload file part id 2222===" + getPresenter().getFilmDetail()
                    .getContent()
                    .getId()
                    + "  item id ===" + getPresenter().getCurrentPartId());
        }

    }

    /**
     * Only positive positions are saved, so a player still at 0 does not overwrite stored
     * progress.
     */
    private void savePlaybackPosition() {
        long position = playerController.getPositionSeconds();
        if (position > 0) {
            getPresenter().saveProgress(position);
        }
    }

    /**
     * Needs the ButterKnife views bound and the arguments set, because it reads the "title"
     * argument. It builds a new controller, installs the seek-preview listener, and matches
     * fullscreen to the current orientation.
     */
    protected void initPlayer() {
        playerController = new AlticastPlayerController(getActivity(), mPlayerRootView, mVideoPlayback);
        playerController.setSeekPreviewListener(new AlticastPlayerController.ProgressPreviewListener() {
            @Override
            public void onSeekProgress(int progress) {
                // Previews are drawn only when the detail provided a preview image path.
                if (!TextUtils.isEmpty(previewImage)) {
                    // Progress arrives in milliseconds and becomes whole seconds; each preview
                    // page covers 125 seconds, numbered from 1. For example, 263000 ms gives 263
                    // s, which is page 263/125+1 = 3.
                    progress = progress / 1000;
                    int page = progress / 125 + 1;
                    // A page is fetched only when it changes; selectEpisode resets currentPage to
                    // -1 so the next episode loads its first page again.
                    if (page != currentPage) {
                        currentPage = page;
                        String path = StringUtils.buildPagePath(previewImage, page);
                        ImageLoader.loadImage(getBaseActivity(), path, playerController.previewImage, true);
                    }
                    int subProgress = progress % 125;
                    // The position moves only on multiples of 5 seconds within the page. The cell
                    // index is max(0, sub/5 - 1), laid out in rows of five. At 260 s, sub = 10
                    // gives index 1, which is row 0, column 1; sub = 0 and sub = 5 both give index
                    // 0.
                    if (subProgress % 5 == 0) {
                        subProgress = Math.max(0, (subProgress / 5) - 1);
                        int row = subProgress / 5;
                        int column = subProgress % 5;
                        playerController.updatePreviewPosition(getBaseActivity(), row, column);
                    }
                }

            }
        });
        resetPlaybackPosition();
        setPlayerTitle(getArguments().getString("title"));
        playerController.setFullscreen(DeviceUtils.isLandscape(getViewContext()));
    }

    /**
     * Decides what happens once the detail's popup data is known: it plays, hands off to another
     * screen, or asks the viewer to buy.
     */
    public void checkToShowPopup(DetailPopup detailPopup, boolean isFromRentalPopup, String type,
                                 String name, String notificationId) {
        // Clearing this flag means later showFilmDetail calls, for example after an episode switch
        // or a reload, skip the age-restriction PIN check.
        contentFilterEnabled = false;
        // A null popup, or one that allows viewing, goes straight to loadStreamUrl.
        if (null != detailPopup && !detailPopup.isCanView()) {
            // When packages are offered, the player broadcasts DETAIL_RELOAD_DATA_AND_PLAY and
            // closes instead of playing.
            if (null != detailPopup.getPackages() &&
                    null != detailPopup.getPackages().getContent() &&
                    !detailPopup.getPackages().getContent().isEmpty()) {
                Intent intent = new Intent("DETAIL_RELOAD_DATA_AND_PLAY");
                getViewContext().sendBroadcast(intent);
                getActivity().finish();
            } else if (detailPopup.isRegisterSub() || detailPopup.isBuyPlayList() || detailPopup.isBuyVideo()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getViewContext(), R.style.MyPoupTheme);
                builder.setCancelable(false);
                Logger2.logDebugTagged("jsmith", " AlticastPlayMov\u1ec9eagment checkToShowPopup");
                builder.setMessage(getBaseActivity().getResources().getString(R.string.confirm_need_to_buy));
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both branches open the film detail with the same bundle built from
                        // filmDetail; the first also clears the start-from-home flag. The player
                        // then finishes.
                        if (AppPreferences.isStartFilmFromHome(getViewContext())) {
                            AppPreferences.setStartFilmFromHome(getViewContext(), false);
                            Bundle bundle = new Bundle();
                            bundle.putString("group_id", filmDetail.getContent().getId());
                            bundle.putString("title", filmDetail.getVideoDetail().getName());
                            bundle.putString("cover_image_url", filmDetail.getContent().getCoverImage());
                            bundle.putString("id", filmDetail.getVideoDetail().getId());
                            bundle.putString("notification_id", filmDetail.getNotificationId());
                            FilmNavigator.openFilmDetail(getViewContext(), bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("group_id", filmDetail.getContent().getId());
                            bundle.putString("title", filmDetail.getVideoDetail().getName());
                            bundle.putString("cover_image_url", filmDetail.getContent().getCoverImage());
                            bundle.putString("id", filmDetail.getVideoDetail().getId());
                            bundle.putString("notification_id", filmDetail.getNotificationId());
                            FilmNavigator.openFilmDetail(getViewContext(), bundle);
                        }

                        getActivity().finish();
                    }
                });

                // Cancel only dismisses the dialog, leaving the player open without a stream.
                builder.setNegativeButton(getString(R.string.cancel_p), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            }
        } else {
            loadStreamUrl();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.alticast_layout_player;
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public Content.Type getType() {
        return Content.Type.FILM;
    }

    @Override
    public void resetContinue() {

    }

    protected void setPlayerTitle(String title) {
        playerController.setTitle(title);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled payment or part screen changes nothing.
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            case 111:
                reloadFilePart();
                break;
            // Request 114 is the payment screen started from showInformationDialog; only a SUCCESS
            // status triggers the reload.
            case 114:
                if (data != null) {
                    PRActivity.PaymentStatus paymentStatus = (PRActivity.PaymentStatus) data
                            .getSerializableExtra("PAYMENT_STATUS");
                    if (paymentStatus == PRActivity.PaymentStatus.SUCCESS) {
                        reloadAfterBuy();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The controller may be null between selectEpisode and the next detail callback.
        if (playerController == null) return;
        playerController.onConfigChanged(newConfig);
    }

    /**
     * Broadcasts DETAIL_RELOAD_DATA with the presenter's current part id, then cancels any pending
     * track request and shuts the controller down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Intent intent = new Intent("DETAIL_RELOAD_DATA");
        intent.putExtra("CURRENT_PART_ID", getPresenter().getCurrentPartId());
        getViewContext().sendBroadcast(intent);

        if (trackDisposable != null) trackDisposable.dispose();
        if (playerController != null) playerController.exit();
    }

    /**
     * Continues the flow that showFilmDetail paused for the PIN popup. Because checkToShowPopup
     * clears contentFilterEnabled, the popup is not shown again for the next detail.
     */
    @Override
    public void onDismiss() {
        if (filmDetail != null && filmDetail.getStreams() != null) {
            checkToShowPopup(filmDetail.getStreams().getDetailPopup(), false, filmDetail.getContent().getType().name(), filmDetail.getContent().getName(), filmDetail.getNotificationId());
        }
    }

    /**
     * Called when the player information cannot be loaded.
     *
     * @param errorMessage: Error message to show
     */
    @Override
    public void onLoadDetailError(String errorMessage) {
        // hideProgress does nothing in this class, so only the dialog has an effect; pressing its
        // button closes the activity.
        hideProgress();

        DialogUtils.showConfirmDialog(getBaseActivity(),
                getBaseActivity().getString(R.string.title_error),
                errorMessage,
                getBaseActivity().getString(R.string.back),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The controller may have been dropped by selectEpisode, in which case there is nothing to
        // save or pause.
        if (playerController == null) return;
        savePlaybackPosition();
        playerController.pauseVideo();
    }

    /**
     * The first load passes false as the last flag, while every reload in this class passes true.
     */
    @Override
    public void onPrepareLayout() {
        if (null == playerController) {
            initPlayer();
        }

        Bundle bundle = getArguments();
        groupId = bundle.getString("group_id");
        videoId = bundle.getString("id");
        getPresenter().loadFilmDetail(0, groupId, videoId, false);
    }

    @Override
    public void onRefreshTokenDone() {
        reloadFilePart();
    }

    /**
     * Shows the message and closes the screen, because the stream cannot be fetched without a
     * valid token.
     */
    @Override
    public void onRefreshTokenError(String message) {
        DialogUtils.showCenteredLongToast(getViewContext(), message);
        getViewContext().finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The controller is recreated here if selectEpisode dropped it while the fragment was
        // paused.
        if (null == playerController) {
            initPlayer();
        }
        playerController.resumeVideo();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void reloadAfterBuy() {
        AnalyticsUtils.logPackageRegister(getString(R.string.fire_base_play_movie));
        Intent intent = new Intent("PACKAGE_RELOAD_ACTION");
        getViewContext().sendBroadcast(intent);

        // The Handler uses the calling thread's looper, which is the main thread when this is
        // called from onActivityResult; the detail is reloaded 500 ms after the broadcast.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger2.logDebugTagged("jsmith", "reloadAfterBuy");
                reloadFilePart();
            }
        }, 500);


    }

    @Override
    public void showInformationDialog(InformationDialogModel informationDialogModel, final String paymentUrl) {
        InformationDialog mInformationDialog = InformationDialog.newInstance(informationDialogModel);
        mInformationDialog.setListener(new InformationDialog.ActionListener() {
            @Override
            public void onButtonActionClick() {
                // A blank payment URL makes the button do nothing; otherwise PRActivity opens with
                // request 114, which onActivityResult handles.
                if (StringUtils.isBlank(paymentUrl)) {
                    return;
                }
                Intent intent = new Intent(getViewContext(), PRActivity.class);
                intent.putExtra("PAYMENT_URL", paymentUrl);
                startActivityForResult(intent, 114);
            }
        });
        mInformationDialog.show(getFragmentManager(), "ChangePaymentMethodDialog");
    }

    @Override
    public PlayMoviePresenter onCreatePresenter() {
        return new PlayMoviePresenter2(this);
    }

    /**
     * Called with each loaded detail, both the first load and later reloads. It stores the detail,
     * makes sure a controller exists, sets up the preview, then gates playback on login and the
     * age check.
     */
    @Override
    public void showFilmDetail(FilmDetail filmDetail) {
        this.filmDetail = filmDetail;
        // selectEpisode drops the controller before it reloads the detail.
        if (null == playerController) {
            initPlayer();
        }
        // The preview image path is replaced only when the detail has streams, and the seek
        // preview is enabled only when a path exists.
        if (filmDetail.getStreams() != null) previewImage = filmDetail.getStreams().getPreviewImage();
        if (TextUtils.isEmpty(previewImage)) {
            playerController.getControlView().setShowPreview(false);
        } else {
            playerController.getControlView().setShowPreview(true);
        }
        // Without an access token the login screen opens and no playback starts.
        if (!AppPreferences.hasAccessToken(getActivity())) {
            AuthUtils.openLogin(getActivity());
        } else {
            // The flag is true only when the content attributes equal "0", ignoring case;
            // playStream then installs the part list and title on the controller.
            isRestricted = "0".equalsIgnoreCase(filmDetail.getContent().getAttributes());
            //check control
            if (contentFilterEnabled && AgeRestrictionChecker.getInstance()
                    .isAgeRestricted(getViewContext(), this.filmDetail.getContent().getContentFilter())) {
                ControlPoup controlPoup = new ControlPoup(getViewContext(), AppPreferences.getControlPinCode(getViewContext()));
                controlPoup.setDismissListener(this);
                controlPoup.show();
            } else {
                if (filmDetail.getStreams() == null) return;
                checkToShowPopup(filmDetail.getStreams().getDetailPopup(), false, filmDetail.getContent().getType().name(), filmDetail.getContent().getName(), filmDetail.getNotificationId());
            }
        }
    }

    /**
     * The title and contentFilterEnabled fields are set directly on the instance, while the bundle
     * carries the ids and the plain title that initPlayer shows. mTitle, when not null, wins over
     * title for the field used by setupPlayerListeners.
     */
    public static AlticastPlayMovieFragment newInstance(String groupId, String title, String coverImageUrl, String id, String mTitle, boolean contentFilterEnabled) {
        AlticastPlayMovieFragment fragment = new AlticastPlayMovieFragment();
        if (null == mTitle) {
            fragment.title = title;
        } else {
            fragment.title = mTitle;
        }

        fragment.contentFilterEnabled = contentFilterEnabled;

        Bundle bundle = new Bundle();
        bundle.putString("group_id", groupId);
        bundle.putString("title", title);
        bundle.putString("cover_image_url", coverImageUrl);
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A null URL releases playback and shows only the cover. Otherwise the saved time is
     * multiplied by 1000 to give the start position; for example, 90 becomes 90000, matching the
     * milliseconds that the seek callback divides by 1000.
     */
    protected void playStream(String url, String coverImageUrl, boolean isRestricted, boolean startPlayback, List<TrackDTO> trackList) {
        if (null == playerController) {
            initPlayer();
        }

        if (null != url) {
            Logger2.logDebugTagged("jsmith", "initPlayer url===" + url);
            playerController.prepare(Uri.parse(url), coverImageUrl, startPlayback, trackList, filmDetail.getCurrentTime() * 1000);

            if (isRestricted) {
                setupPlayerListeners(this);
            }

        } else {
            playerController.releasePlayback();
            playerController.showCover(coverImageUrl);
        }
    }


    @Override
    public void showTracks(List<TrackDTO> tracks) {

    }

    @Override
    public void showTracksAndPlay(List<TrackDTO> tracks) {

    }

    /**
     * Passes the part list, which is null for single-part films, marks videoId as the current
     * part, and sets the stored title.
     */
    protected void setupPlayerListeners(EpisodeSelectListener episodeSelectListener) {
        playerController.setSeasons(buildPartList(), episodeSelectListener);
        playerController.setCurrentPartId(videoId);
        playerController.setTitle(title);
    }

    @Override
    public void selectEpisode(String id, String title, boolean isNextVideo) {
        // Selection is ignored when there is no network or no id.
        if (!NetworkUtils.isNetworkAvailable(getViewContext())) return;

        if (null == id)
            return;
        // videoId is updated even when the same part is picked again, which leaves it equal to the
        // current part apart from letter case.
        videoId = id;
        if (id.equalsIgnoreCase(getPresenter().getCurrentPartId())) {
            return;
        }
        // The controller is shut down and dropped so that showFilmDetail builds a fresh one for
        // the new part. currentPage is reset so the first preview page loads again.
        if (playerController != null) {
            playerController.exit();
            playerController = null;
            currentPage = -1;
        }

        this.title = title;
        getPresenter().loadFilmDetail(0, getPresenter().getFilmDetail().getContent().getId(), id, true);
    }
}
