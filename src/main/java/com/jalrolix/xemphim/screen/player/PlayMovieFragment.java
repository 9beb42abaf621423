/*
 * Plays a film in the player activity, either from a stream URL passed in the arguments or by
 * loading film detail through the presenter and then its stream. onPrepareLayout starts the load.
 * showFilmDetail receives the detail and may ask for a parental PIN first. checkToShowPopup then
 * chooses between a purchase prompt, handing back to the detail screen, or handleStreams, which
 * asks the presenter for the stream and starts periodic KPI reporting. showTracks or
 * showTracksAndPlay pass the media to PlayerController3, selectEpisode reloads detail for another
 * part, and the lifecycle callbacks save the watch position.
 */
package com.jalrolix.xemphim.screen.player;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.jalrolix.xemphim.App;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BaseFragment;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.common.dialogs.InformationDialog;
import com.jalrolix.xemphim.player.PlayerController3;
import com.jalrolix.xemphim.network.dto.Content;
import com.jalrolix.xemphim.network.dto.DetailPopup;
import com.jalrolix.xemphim.network.dto.FilmDetail;
import com.jalrolix.xemphim.network.dto.InformationDialogModel;
import com.jalrolix.xemphim.network.dto.SeasonInfo;
import com.jalrolix.xemphim.network.dto.Streams;
import com.jalrolix.xemphim.network.dto.TrackDTO;
import com.jalrolix.xemphim.newdesign.screen.retail.PRActivity;
import com.jalrolix.xemphim.screen.player.activity.ExoPlayerActivity;
import com.jalrolix.xemphim.screen.setting.fragment.control.AgeRestrictionChecker;
import com.jalrolix.xemphim.screen.setting.fragment.control.ControlPoup;
import com.jalrolix.xemphim.util2.AnalyticsUtils;
import com.jalrolix.xemphim.util2.BoxLayoutUtils;
import com.jalrolix.xemphim.util2.DeviceUtils;
import com.jalrolix.xemphim.util2.DialogUtils;
import com.jalrolix.xemphim.util2.FilmNavigator;
import com.jalrolix.xemphim.util2.ImageLoader;
import com.jalrolix.xemphim.util2.NetworkUtils;
import com.jalrolix.xemphim.util2.StringUtils;
import com.jalrolix.xemphim.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PlayMovieFragment extends BaseFragment<PlayMoviePresenter, ExoPlayerActivity> implements EpisodeSelectListener,
        PlayMovieView, ControlPoup.DismissListener {
    public PlayerController3 player;
    @BindView(R.id.shutter)
    View mShutterView;
    @BindView(R.id.video_frame)
    AspectRatioFrameLayout mVideoFrame;
    @BindView(R.id.player_view)
    PlayerView mVideoPlayerView;
    @BindView(R.id.player_surface_view)
    TextureView mSurfaceView;
    @BindView(R.id.subtitles)
    SubtitleView mSubtitleLayout;
    @BindView(R.id.player_root)
    ViewGroup mPlayerRootView;

    /**
     * Content of the loaded detail. showFilmDetail renames it to the argument title, and it is
     * passed to every loadMedia call. It stays null in direct-URL mode, where no detail is loaded.
     */
    Content content = null;

    /**
     * Static, so one KPI timer is shared by every instance of this fragment. startTrackKpi cancels
     * whatever timer is running before it schedules a new one.
     */
    private static Timer kpiTimer;
    private static Timer pollTimer;
    /**
     * Set by selectEpisode. When it is true, seekToPosition starts playback at zero instead of at
     * the time saved in the detail.
     */
    private boolean restartPlayback;
    /**
     * True when the content attributes equal "0", ignoring case. showTracks passes it as
     * hasEpisodes, so the episode list is attached only in that case.
     */
    private boolean isLimited;
    /**
     * Set by newInstanceFromDetail and cleared at the start of checkToShowPopup. The age check in
     * showFilmDetail therefore applies only until the first popup check.
     */
    private boolean showPopupOnLoad;
    private String partTitle;
    private FilmDetail filmDetail;
    private String currentId;
    private String groupId;
    private String streamUrl;
    private String previewUrl;
    private String coverImageUrl;
    /**
     * Stream URL taken from the detail response and played by showTracks. It is separate from
     * streamUrl, which comes from the arguments in direct-URL mode.
     */
    private String streamingUrl = "";
    /**
     * Thumbnail page currently shown in the seek preview. The value -1 means no page is loaded, so
     * the next seek always loads an image.
     */
    private int currentPreviewPage = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_top_player_film;
    }

    private void initPlayback() {
        player.setProgressTimeVisibility(View.VISIBLE);
    }

    private List<SeasonInfo> buildSeasonList() {
        // Fewer than two parts returns null, so no episode list is shown. Two or more parts are
        // wrapped in a single season titled with the part-list string.
        if (filmDetail.getParts() != null && filmDetail.getParts().size() > 1) {
            List<SeasonInfo> list = new ArrayList<>();
            SeasonInfo info = new SeasonInfo();
            info.title = App.getInstance().getString(R.string.detail_part_list);
            info.mParts = filmDetail.getParts();
            list.add(info);
            return list;
        }
        return null;
    }

    private void handleStreams() {
        if (filmDetail == null) return;
        Streams streams = filmDetail.getStreams();
        if (streams == null) return;
        int errorCode = streams.getErrorCode();
        // A 401 or 403 code means the token must be refreshed, so this stops here.
        // onRefreshTokenDone reloads the detail, and this method runs again with the new response.
        if (errorCode == 401 || errorCode == 403) {
            getPresenter().refreshToken();
            return;
        }

        previewUrl = streams.getPreviewImage();
        // Reset so that the first seek on the new stream loads a page from the new preview URL,
        // not one cached from the previous stream.
        currentPreviewPage = -1;
        Logger2.logDebugTagged("minhpc", "mPreviewUrl====" + previewUrl);
        if (StringUtils.isBlank(previewUrl)) {
            player.getController().setShowPreview(false);
        } else {
            player.getController().setShowPreview(true);
        }
        streamingUrl = streams.getUrlStreaming();
        if (!StringUtils.isBlank(streamingUrl)) {
            // Passes false for reshow, whereas onPrepareLayout passes true when it loads a direct
            // URL from the arguments.
            getPresenter().loadStream(streamingUrl, false);

            //KPI
            startTrackKpi(10, streams.getTraceKey());
        } else {
            // With no stream URL and a code other than 200, the server message is shown and OK
            // closes the activity. With code 200 and no URL, nothing plays and no dialog appears.
            if (streams.getErrorCode() != 200) {
                DialogUtils.showConfirmDialog(this.getViewContext(), "", streams.getMessage(),
                        getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                getBaseActivity().finish();
                            }
                        });
            }
        }
    }

    private void reloadFilmDetail() {
        // Reloads the given part with reshow true, using the content id from the presenter's
        // current detail. It runs after a token refresh, after a purchase, and on request 111.
        getPresenter().loadFilmDetail(0, getPresenter().getFilmDetail().getContent().getId(),
                getPresenter().getCurrentPartId(), true);
    }

    private void updateAspectRatio() {
        if (player != null) {
            Point point = DeviceUtils.getScreenSize(getBaseActivity());
            // Divides the long side by the short side, so the ratio is the same in either
            // orientation. For example, a 1080x1920 screen gives 1920/1080, about 1.78.
            float aspectRatio = (1.0f * Math.max(point.x, point.y) / Math.min(point.x, point.y));
            player.setAspectRatio(aspectRatio);
        }
    }

    private void saveWatchPosition() {
        long position = player.getCurrentPositionSeconds();
        // A zero position, meaning playback never advanced, is not sent, so a time saved earlier
        // is kept.
        if (position > 0) {
            getPresenter().saveProgress(position);
        }
    }

    /**
     * Both timers are static, so this stops them for every instance. A cancelled Timer cannot be
     * scheduled again, which is why startTrackKpi creates a new one each time.
     */
    public void cancelTimers() {
        if (kpiTimer != null) {
            kpiTimer.cancel();
        }
        if (pollTimer != null) {
            pollTimer.cancel();
        }
    }

    protected void createPlayer() {
        // Read from the arguments here because the coverImageUrl field is only filled later, in
        // onPrepareLayout.
        String coverImageUrl = getArguments().getString("cover_image_url", null);
        player = new PlayerController3(getActivity(), mPlayerRootView, mVideoFrame, mSurfaceView, mSubtitleLayout, mShutterView, coverImageUrl, mVideoPlayerView);
        updateAspectRatio();
        initPlayback();
        setTitle(getArguments().getString("title"));
        // Tablets start in fullscreen; other devices do not.
        player.setFullscreen(BoxLayoutUtils.isTablet(getViewContext()));
        player.setStateListener(new PlayerController3.PlaybackStateListener() {
            @Override
            public void onEnded() {
                // Reaching the end of the media closes the player activity. The other state
                // callbacks do nothing.
                getBaseActivity().finish();
            }

            @Override
            public void onBuffering() {
            }

            @Override
            public void onReady() {
            }

            @Override
            public void onError() {
            }
        });
        player.setSeekPreviewListener(new PlayerController3.SeekPreviewListener() {
            @Override
            public void onSeekPreview(int seekPos) {
                // Without a preview URL, seeking shows no thumbnails.
                if (TextUtils.isEmpty(previewUrl)) return;

                // Each preview image is a page of 5x5 thumbnails covering 125 seconds, one
                // thumbnail per 5 seconds. For example, seekPos 260000 ms gives 260 s, page
                // 260/125+1 = 3, an in-page offset of 260%125 = 10, index 10/5-1 = 1, which is row
                // 0, column 1.
                long seekTime = seekPos / 1000;
                int page = (int) (seekTime / 125 + 1);//Page bat dau tu 1: 1, 2, 3, 4, 5....
                // The page image is loaded again only when the seek crosses into another page.
                // Seeks within the same page only move the crop.
                if (page != currentPreviewPage) {
                    currentPreviewPage = page;
                    String imageUrl = StringUtils.buildPagePath(previewUrl, page);

                    ImageLoader.loadImage(getBaseActivity(), imageUrl, player.previewImage, true);
                }
                int seekTimeInCurrentPage = (int) (seekTime % 125);//Tuong ung vi tri dang seek trong cung 1 page
                //chi xu li vi tri chia het cho 5, vi trong 1 page chi co 5x5 hinh.
                if (seekTimeInCurrentPage % 5 == 0) {

                    // Offsets 0 and 5 both map to index 0 through the max. Offset 120 maps to 23,
                    // which is row 4, column 3.
                    int positionInImagesArray = Math.max(0, seekTimeInCurrentPage / 5 - 1);//Vi tri tuong ung trong mang 25 hinh trong 1 page
                    int row = positionInImagesArray / 5;
                    int column = positionInImagesArray % 5;
                    player.moveSeekPreview(getBaseActivity(), row, column);
                }
            }
        });
    }

    public void checkToShowPopup(DetailPopup detailPopup, boolean isWatchContinue, String mContentType,
                                 String videoName, String notificationId) {
        Logger2.logDebugTagged("minhpc", "check show pop1 111111");
        // Cleared first, so a later detail load, such as after an episode switch, skips the PIN
        // check in showFilmDetail.
        showPopupOnLoad = false;

        // A null popup means nothing blocks playback, so control goes straight to stream handling.
        if (detailPopup == null) {
            handleStreams();
            return;
        }

        // A non-empty package list hands control back to the detail screen with a broadcast
        // carrying the group and item ids, then closes the player.
        if (detailPopup.getPackages() != null && detailPopup.getPackages().getContent() != null && !detailPopup.getPackages().getContent().isEmpty()) {
            Intent filterIntent = new Intent("DETAIL_RELOAD_DATA_AND_PLAY");
            filterIntent.putExtra("group_id", groupId);
            filterIntent.putExtra("id", currentId);
            getViewContext().sendBroadcast(filterIntent);
            getActivity().finish();
            return;
        }
        // A purchase or subscription is required, so a prompt is shown that cannot be cancelled by
        // tapping outside it. Playback does not start after either button. If none of these flags
        // is set, nothing happens.
        if (detailPopup.isBuyVideo() || detailPopup.isBuyPlayList()
                || detailPopup.isRegisterSub()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getViewContext(),
                    R.style.MyPoupTheme);
            builder.setCancelable(false);
            Logger2.logDebugTagged("minhpc", " PlayMovieFragment checkToShowPopup");
            builder.setMessage(getBaseActivity().getResources().getString(R.string.confirm_need_to_buy));
            builder.setPositiveButton(getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Both branches open the film detail with the same bundle. The first
                            // branch also clears the start-from-home flag.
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
                            // The player activity closes once the detail screen has been opened.
                            getActivity().finish();
                        }
                    });
            builder.setNegativeButton(getString(R.string.cancel_p),
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel only dismisses the prompt. The player stays open with no
                            // stream loaded.
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
    }

    public static PlayMovieFragment newInstanceFromDetail(String groupId, String title, String coverImageUrl, String id,
                                                          String partTitle, boolean isShowPopup) {
        PlayMovieFragment playMovieFragment = new PlayMovieFragment();
        // Falls back to the film title when no part title is given.
        if (partTitle == null) {
            playMovieFragment.partTitle = title;
        } else {
            playMovieFragment.partTitle = partTitle;
        }
        // partTitle and showPopupOnLoad are set as fields, not put into the arguments bundle.
        playMovieFragment.showPopupOnLoad = isShowPopup;
        Bundle args = new Bundle();
        args.putString("group_id", groupId);
        args.putString("title", title);
        args.putString("cover_image_url", coverImageUrl);
        args.putString("id", id);
        playMovieFragment.setArguments(args);
        return playMovieFragment;
    }

    @Override
    public Content.Type getType() {
        return Content.Type.FILM;
    }

    public static PlayMovieFragment newInstanceFromUrl(String groupId, String title, String coverImageUrl, String streamUrl, String previewUrl) {
        PlayMovieFragment playMovieFragment = new PlayMovieFragment();
        Bundle args = new Bundle();
        args.putString("group_id", groupId);
        args.putString("title", title);
        args.putString("cover_image_url", coverImageUrl);
        // A non-empty URL_STREAM makes onPrepareLayout load this stream directly and skip the film
        // detail.
        args.putString("URL_STREAM", streamUrl);
        args.putString("PREVIEW_URL", previewUrl);
        playMovieFragment.setArguments(args);
        return playMovieFragment;
    }

    public synchronized void startTrackKpi(int time, String traceKey) {
        Logger2.logDebugTagged("minhpc", "init track kpi");
        // Without a trace key, any running KPI timer is stopped and no new one is started.
        if (traceKey == null) {
            if (kpiTimer != null) {
                kpiTimer.cancel();
            }
            return;
        }
        // A time of zero or less falls back to 10 seconds.
        int initTime = 10;
        if (time > 0) {
            initTime = time;
        }
        // Buffer time, trace key and frequency are reset before the first tick, so each report
        // covers only the new stream.
        player.resetBufferTime();
        player.getTraceKpi().setTraceKey(traceKey);
        player.getTraceKpi().setFrequent(initTime);
        if (kpiTimer != null) {
            kpiTimer.cancel();
        }
        kpiTimer = new Timer();
        TimerTask poolConnectionTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's background thread. The work is posted to the
                // activity's UI thread because it reads the player and calls the presenter.
                getViewContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger2.logDebugTagged("minhpc", "isPause===" + player.getTraceKpi().isPause()
                                + "   isSendTrace===" + player.getTraceKpi().isSendTrace());
                        // Sends only when the trace says a send is due. With time 10, this check
                        // runs at 0 s, 10 s, 20 s and so on.
                        if (player.getTraceKpi().isSendTrace()) {
                            getPresenter().sendTraceKpi(player.getTraceKpi());
                        }
                    }
                });
            }
        };

        // A delay of 0 runs the first check at once, then every initTime seconds. The period is in
        // milliseconds.
        kpiTimer.schedule(poolConnectionTask, 0,
                initTime * 1000);
    }

    protected void playUrl(String url, int contentType, String akeyMD5, boolean hasEpisodes, List<TrackDTO> tracks) {
        // A null URL releases the player and shows the cover image taken from the akeyMD5
        // argument. showTracks passes the cover image URL in that argument.
        if (url != null) {
            Logger2.logDebugTagged("minhpc", "url====" + url);
            player.loadMedia(url, contentType, null, akeyMD5,
                    tracks, 0, content);
            player.setCurrentUrl(url);
            if (filmDetail != null) {
                // Seeks to the time saved in the detail, or to zero when restartPlayback is set.
                seekToPosition(filmDetail.getCurrentTime());
            }
            if (hasEpisodes) {
                setEpisodeListener(this);
            }
        } else {
            player.releasePlayer();
            player.showCoverImage(getActivity(), akeyMD5);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Request 111 reloads the detail. Request 114 comes from the payment screen opened by
            // showInformationDialog and reloads only when the status is SUCCESS.
            case 111:
                reloadFilmDetail();
                break;
            case 114: // PRActivity started from showInformationDialog
                if (data != null) {
                    PRActivity.PaymentStatus paymentStatus = (PRActivity.PaymentStatus) data.
                            getSerializableExtra("PAYMENT_STATUS");
                    if (paymentStatus == PRActivity.PaymentStatus.SUCCESS) {
                        reloadAfterBuy();

                    }
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (player == null) return;

        player.onConfigurationChanged(newConfig);

        switch (newConfig.orientation) {

            case Configuration.ORIENTATION_PORTRAIT:
                // Portrait uses a fixed 16:9 frame. Landscape matches the screen's long-to-short
                // ratio.
                player.setAspectRatio(16f / 9f);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                updateAspectRatio();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Broadcasts the current part id when the fragment is destroyed.
        Intent filterIntent = new Intent("DETAIL_RELOAD_DATA");
        filterIntent.putExtra("CURRENT_PART_ID", getPresenter().getCurrentPartId());
        getViewContext().sendBroadcast(filterIntent);
        if (player != null) {
            player.releaseAudioReceiver();
        }
        super.onDestroy();
    }

    @Override
    public void onDismiss() {
        // Runs when the PIN popup closes and continues the way showFilmDetail would have without
        // the popup. Nothing happens if the detail or its streams are missing.
        if (filmDetail != null) {
            if (filmDetail.getStreams() != null)
                checkToShowPopup(filmDetail.getStreams().getDetailPopup(), false, filmDetail.getContent().getType().name(),
                        filmDetail.getContent().getName(), filmDetail.getNotificationId());
        }
    }

    @Override
    public void onLoadDetailError(String errorMessage) {
        hideProgress();
        DialogUtils.showConfirmDialog(getBaseActivity(), getBaseActivity().getString(R.string.title_error),
                errorMessage, getBaseActivity().getString(R.string.back),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        getBaseActivity().finish();
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        saveWatchPosition();

        player.resume();
    }

    @Override
    public void onPrepareLayout() {
        // The player is created lazily, here or in onResume, whichever runs first.
        if (player == null) {
            createPlayer();
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            streamUrl = bundle.getString("URL_STREAM", "");
            previewUrl = bundle.getString("PREVIEW_URL", "");
            // Turns seek thumbnails on or off depending on whether a preview URL was passed.
            // handleStreams sets this again from the stream response.
            if (TextUtils.isEmpty(previewUrl)) {
                player.getController().setShowPreview(false);
            } else {
                player.getController().setShowPreview(true);
            }
            coverImageUrl = bundle.getString("cover_image_url", "");
            // Direct-URL mode loads the stream with reshow true. Otherwise the group and item ids
            // are stored and the film detail is requested.
            if (!TextUtils.isEmpty(streamUrl)) {
                getPresenter().loadStream(streamUrl, true);
            } else {
                groupId = bundle.getString("group_id");
                currentId = bundle.getString("id");
                // If a detail is already held, its video id is used instead of the argument id, so
                // the part being watched is the one reloaded.
                if (filmDetail != null && filmDetail.getVideoDetail() != null
                        && !StringUtils.isBlank(filmDetail.getVideoDetail().getId())) {
                    Logger2.logDebugTagged("minhpc", "getFilmDetail id=====" + filmDetail.getVideoDetail().getId());
                    getPresenter().loadFilmDetail(0, groupId, filmDetail.getVideoDetail().getId(), false);
                } else {
                    getPresenter().loadFilmDetail(0, groupId, currentId, false);
                    Logger2.logDebugTagged("minhpc", "getFilmDetail id 22222=====" + currentId);
                }
            }
        }
    }

    @Override
    public void onRefreshTokenDone() {
        reloadFilmDetail();
    }

    @Override
    public void onRefreshTokenError(String msg) {
        // If the token refresh fails, the message is shown and the activity closes.
        DialogUtils.showCenteredLongToast(getViewContext(), msg);
        getViewContext().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player == null) {
            createPlayer();
        }
        // onPause saves the position; playback is started again here on every resume.
        player.startPlayback();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void reloadAfterBuy() {
        // After a purchase, the registration is logged, PACKAGE_RELOAD_ACTION is broadcast, and
        // the current part is reloaded.
        AnalyticsUtils.logPackageRegister(getString(R.string.fire_base_play_movie));
        Intent filterIntent = new Intent("PACKAGE_RELOAD_ACTION");
        getViewContext().sendBroadcast(filterIntent);
        reloadFilmDetail();
    }

    @Override
    public void showInformationDialog(InformationDialogModel dialogModel, final String changePayUrl) {
        InformationDialog changePaymentMethodDialog = InformationDialog.newInstance(dialogModel);
        changePaymentMethodDialog.setListener(new InformationDialog.ActionListener() {
            @Override
            public void onButtonActionClick() {
                // With a blank payment URL the button does nothing and the dialog stays open.
                if (StringUtils.isBlank(changePayUrl)) {
                    return;
                }
                Intent intent = new Intent(getViewContext(), PRActivity.class);
                intent.putExtra("PAYMENT_URL", changePayUrl);
                // The payment result comes back through onActivityResult as request 114.
                startActivityForResult(intent, 114);
            }
        });
        changePaymentMethodDialog.show(getFragmentManager(), "ChangePaymentMethodDialog");
    }

    @Override
    public void showTracks(List<TrackDTO> tracks) {
        // Uses content type 2 and passes the cover image as the akeyMD5 argument. The episode list
        // is attached only when isLimited is true.
        playUrl(streamingUrl, 2, filmDetail.getContent().getCoverImage(), isLimited, tracks);
    }

    protected void seekToPosition(int position) {
        if (restartPlayback) {
            player.setSeekPosition(0);
        } else {
            // Converts seconds to milliseconds, so a saved time of 90 becomes 90000.
            position *= 1000;
            player.setSeekPosition(position);
        }
    }

    @Override
    public PlayMoviePresenter onCreatePresenter() {
        return new PlayMoviePresenter2(this);
    }

    @Override
    public void showTracksAndPlay(List<TrackDTO> tracks) {
        // Direct-URL counterpart of showTracks. It uses the URL and cover image from the arguments
        // and never seeks.
        if (!TextUtils.isEmpty(streamUrl)) {
            player.loadMedia(streamUrl, 2, null, coverImageUrl, tracks, 0, content);
        } else {
            player.releasePlayer();
            player.showCoverImage(getActivity(), coverImageUrl);
        }
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showFilmDetail(FilmDetail filmDetail) {
        this.filmDetail = filmDetail;
        // The content name is replaced by the argument title, so loadMedia receives the title the
        // caller passed.
        content = this.filmDetail.getContent();
        content.setName(getArguments().getString("title"));
        Log.e("cuongtt", "kpixx get Argument= " + content.getName());
        // Calling equalsIgnoreCase on the literal means null attributes give false instead of
        // throwing.
        isLimited = "0".equalsIgnoreCase(filmDetail.getContent().getAttributes());
        // Age-restricted content first asks for the stored PIN. The dismiss listener resumes the
        // flow through onDismiss.
        if (showPopupOnLoad && AgeRestrictionChecker.getInstance().isAgeRestricted(getViewContext(),
                filmDetail.getContent().getContentFilter())) {
            ControlPoup controlPoup = new ControlPoup(getViewContext(), AppPreferences.getControlPinCode(getViewContext()));
            controlPoup.setDismissListener(this);
            controlPoup.show();
        } else {
            // A detail without streams stops here; nothing plays.
            if (filmDetail.getStreams() == null) return;
            //Nếu k co popup -> send trace kpi + play video khi loadDetail
            if (filmDetail.getStreams().getDetailPopup() == null) {
                // The KPI video id is set only when no popup is present, that is, when playback
                // can start right away.
                player.getTraceKpi().setVideoId(filmDetail.getStreams().getVideoId());
            }
            checkToShowPopup(filmDetail.getStreams().getDetailPopup(), false, filmDetail.getContent().getType().name(),
                    filmDetail.getContent().getName(), filmDetail.getNotificationId());
        }
    }

    protected void setEpisodeListener(EpisodeSelectListener listener) {
        // buildSeasonList returns null when there are fewer than two parts.
        player.setSeasons(buildSeasonList(), listener);
        player.setPartId(currentId);//ID part
        player.setTitle(partTitle);
        if (getViewContext() != null) {
            player.applyFullscreenState(BoxLayoutUtils.isTablet(getViewContext()));
        }
    }

    protected void setTitle(String title) {
        player.setTitle(title);
    }

    @Override
    public void resetContinue() {

    }

    @Override
    public void selectEpisode(String id, String title, boolean restart) {
        // The pick is ignored when offline, when the id is null, or when there is no presenter.
        if (!NetworkUtils.isNetworkAvailable(getViewContext())) {
            return;
        }
        if (id == null) {
            return;
        }
        if (getPresenter() == null) {
            return;
        }

        // The restart flag and currentId are stored before the same-part check. Picking the
        // current part changes them but does not reload it.
        restartPlayback = restart;
        currentId = id;
        if (id.equalsIgnoreCase(getPresenter().getCurrentPartId())) {
            return;
        }
        // The title changes only when a different part is loaded. That part is requested with
        // reshow true.
        partTitle = title;
        getPresenter().loadFilmDetail(0, getPresenter().getFilmDetail().getContent().getId(), id, true);
    }
}
