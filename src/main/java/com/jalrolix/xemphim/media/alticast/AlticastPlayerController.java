/*
 * Drives a VideoPlayback from a player screen: prepare stores the URI, tracks and resume position,
 * shows a loading state and opens the source with extra query parameters, and the playback
 * callback starts play and hides the loading views once prepared. Touch and key events on the
 * container show or hide a MediaControllerView, whose seek bar also positions a thumbnail preview.
 * Quality and episode dialogs feed back into prepare or an EpisodeSelectListener. releasePlayback
 * keeps the current position and drops the playback, after which the null-checked getters return
 * defaults.
 */
package com.jalrolix.xemphim.media.alticast;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.alticast.viettelottcommons.WindmillConfiguration;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.image.loader.ImageLoader;
import com.jalrolix.xemphim.media.alticast.player.PlayerEventListener;
import com.jalrolix.xemphim.network.dto.PartOfFilm;
import com.jalrolix.xemphim.network.dto.SeasonInfo;
import com.jalrolix.xemphim.network.dto.TrackDTO;
import com.jalrolix.xemphim.newdesign.screen.player.QualityDialogFragment;
import com.jalrolix.xemphim.screen.player.part.PartDialogFragment;
import com.jalrolix.xemphim.screen.player.EpisodeSelectListener;
import com.jalrolix.xemphim.player.MediaControllerView;
import com.jalrolix.xemphim.player.PlayerController2;
import com.jalrolix.xemphim.player.PlayerController3;
import com.jalrolix.xemphim.util2.DeviceUtils;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.List;

public class AlticastPlayerController implements PlayerController2 {

    /**
     * Shared by every controller; it accepts cookies only from the server that set them.
     */
    private static final CookieManager cookieManager = new CookieManager();

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    private ViewGroup container;
    public MediaControllerView controlView;
    private Uri playbackUri;
    private String title;
    private List<TrackDTO> tracks;
    private boolean adaptive;
    /**
     * Armed on touch down and cleared on any move, so only an unmoved tap ends in performClick.
     */
    private boolean touchActive = false;
    /**
     * Play state as tracked by this class; refreshControls picks the pause button icon from it.
     */
    private boolean wasPlaying;
    private FragmentActivity activity;
    private ProgressBar progressBar;
    private List<SeasonInfo> seasons;
    private String currentPartId;
    private SimpleDraweeView coverImage;
    private ConstraintLayout topBar;
    private EpisodeSelectListener episodeSelectListener;
    public ImageView previewImage;
    /**
     * Start position handed to setDataSource; prepare sets it and releasePlayback saves the
     * current position into it.
     */
    private int resumePosition;
    private LinearLayout previewContainer;
    private ProgressPreviewListener seekPreviewListener;
    private int lastTouchX;
    private int lastTouchY;
    /**
     * Set to null by releasePlayback and never reassigned afterwards by this class; most accessors
     * check for null.
     */
    private VideoPlayback playback;
    private View.OnTouchListener controlsTouchListener = new View.OnTouchListener() {
        // Touch-down point, used to judge the direction of the drag that follows.
        float x;
        float y;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    x = event.getX();
                    y = event.getY();
                    // A press on the pause button both shows the controls and flips play/pause.
                    showControls();
                    controlView.togglePlayPause();
                }
                break;
                case MotionEvent.ACTION_UP: {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
                case MotionEvent.ACTION_MOVE: {

                    float diffX = event.getX() - x;
                    float diffY = event.getY() - y;

                    // Vertical or equal movement keeps the parent from taking the gesture, while a
                    // mainly horizontal drag lets it intercept again; e.g. a move of 30 px right
                    // and 5 px down hands the gesture back to the parent.
                    if (Math.abs(diffX) <= Math.abs(diffY))
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    else v.getParent().requestDisallowInterceptTouchEvent(false);

                }

            }
            // The event still reaches the view's own handler, and returning true keeps the later
            // events of the gesture coming here.
            v.onTouchEvent(event);
            return true;
        }
    };
    private PlayerEventListener playbackCallback = new PlayerEventListener() {
        @Override
        public void onPrepared() {
            Logger2.logDebugTagged("jdoe", "PlaybackCallback onPrepared");
            // Play begins as soon as the source is prepared, and wasPlaying is set so
            // refreshControls shows the pause icon.
            playback.start();
            wasPlaying = true;
            progressBar.setVisibility(View.GONE);
            coverImage.setVisibility(View.GONE);
            refreshControls();
        }

        @Override
        public void onBuffering(int percent) {

        }

        @Override
        public void onError(int what) {
            // Errors only pause; the loading views and icon are left as they are.
            pausePlayer();
        }

        // isPaused() also selects the next episode when one exists. The cover and play icon are
        // shown only when it does not. The playback is released in both cases (selecting the
        // next episode has released it already).
        @Override
        public void onStart() {
            if (!isPaused()) {
                coverImage.setVisibility(View.VISIBLE);
                if (controlView != null && controlView.pauseButton != null) {
                    controlView.pauseButton.setImageResource(R.drawable.ic_player_play);
                }
            }
            if (playback != null) playback.release();
        }

        @Override
        public void onStop() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onResume() {

        }
    };

    public AlticastPlayerController(FragmentActivity activity, ViewGroup container, VideoPlayback playback) {
        AudioManager manager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        this.container = container;
        this.activity = activity;
        this.playback = playback;

        progressBar = (ProgressBar) container.findViewById(R.id.common_progress_bar);
        coverImage = (SimpleDraweeView) container.findViewById(R.id.ivCover);
        topBar = (ConstraintLayout) container.findViewById(R.id.player_top_bar_ll);
        previewContainer = (LinearLayout) container.findViewById(R.id.previewContainer);
        previewImage = (ImageView) container.findViewById(R.id.ivPreview);
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking with 255 drops the pointer index bits, leaving 0 for down, 1 for up and
                // 2 for move as in MotionEvent.
                int action = 255 & event.getAction();
                switch (action) {
                    case 0:
                        touchActive = true;
                        // Each touch-down toggles the controls between shown and hidden.
                        toggleControls();
                        break;
                    case 1:
                        if (touchActive)
                            v.performClick();
                        break;
                    case 2:
                        // Any move cancels the pending click, so a drag never counts as a tap.
                        touchActive = false;
                }
                container.invalidate();
                return true;
            }
        });
        container.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    // Back, menu and escape are not consumed, so the activity still handles them;
                    // every other key goes to the control view.
                    case KeyEvent.KEYCODE_BACK:
                    case KeyEvent.KEYCODE_MENU:
                    case KeyEvent.KEYCODE_ESCAPE:
                        return false;

                    default:

                        return controlView.dispatchKeyEvent(event);

                }
            }
        });
        controlView = new MediaControllerView(this.activity);

        controlView.setPlayerController(this);
        controlView.setAnchorView(container);
        // The pause button uses controlsTouchListener, so a tap on it toggles playback on touch
        // down rather than on release.
        controlView.pauseButton.setOnTouchListener(controlsTouchListener);
        controlView.setSeekChangeListener(new MediaControllerView.SeekChangeListener() {
            @Override
            public void onSeekProgress(SeekBar seekBar, int progress) {
                // Without a preview listener the preview is neither moved nor updated.
                if (seekPreviewListener != null) {
                    // Centers the preview over the thumb, then clamps it to the screen; e.g. thumb
                    // left 300 px and preview width 200 px give 200, and with a 16 px margin on a
                    // 1080 px screen the allowed range is 16 to 864.
                    float seekPosition = (seekBar.getThumb().getBounds().left) - (activity.getResources().getDimensionPixelSize(R.dimen.preview_width) / 2);
                    int width = activity.getResources().getDimensionPixelSize(R.dimen.preview_margin_left);
                    int deviceWidth = DeviceUtils.getScreenWidth(activity) - activity.getResources().getDimensionPixelSize(R.dimen.preview_margin_left) - activity.getResources().getDimensionPixelSize(R.dimen.preview_width);
                    if (seekPosition < width) seekPosition = width;
                    else if (seekPosition > deviceWidth) seekPosition = deviceWidth;
                    previewContainer.setX(seekPosition);
                    seekPreviewListener.onSeekProgress(progress);
                }
            }

            @Override
            public void onSeekTracking(boolean isTracked) {
                // The preview is visible only while the seek bar is being dragged.
                if (isTracked) {
                    previewContainer.setVisibility(View.VISIBLE);
                } else {
                    previewContainer.setVisibility(View.GONE);
                }
            }
        });

        controlView.showWithTimeout();

        // Installs the shared cookie manager only when another handler is the default, so later
        // controllers leave it in place.
        CookieHandler currentHandler = CookieHandler.getDefault();
        if (currentHandler != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        // Controls start hidden; the first touch on the container shows them.
        hideAllControls();
    }

    private void openPlayback() {
        // The extended URI is used only for this data source; playbackUri keeps the URI as given.
        Uri extendedUri = playbackUri.buildUpon()
                .appendQueryParameter("AdaptiveType", "HLS")
                .appendQueryParameter("caller", WindmillConfiguration.deviceId)
                .build();
        // resumePosition sets where playback begins, so prepare and releasePlayback decide the
        // start point.
        playback.setDataSource(extendedUri, 1, resumePosition);
        // The callback is attached after the source is set; releasePlayback clears it before
        // releasing.
        playback.setCallback(playbackCallback);
        controlView.setEnabled(true);
    }

    private void showControls() {
        // The play state is captured before showing so refreshControls reflects it.
        wasPlaying = isPlaying();
        if (controlView != null) {
            topBar.setVisibility(View.VISIBLE);

            controlView.setVisibility(View.VISIBLE);
            controlView.showWithTimeout();
        }
    }

    private void toggleControls() {
        if (controlView.isShowing()) {
            hideAllControls();
        } else {
            showControls();
        }
    }

    @Override
    public long getCurrentPosition() {
        return playback != null ? playback.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return playback != null ? playback.getDuration() : 0;
    }

    @Override
    public boolean isPlaying() {
        return playback != null && playback.isPlaying();
    }

    @Override
    public boolean isReady() {
        return playback != null && playback.isPrepared();
    }

    @Override
    public void refreshControls() {
        if (wasPlaying) {
            controlView.pauseButton.setImageResource(R.drawable.ic_player_pause);
        } else {
            controlView.pauseButton.setImageResource(R.drawable.ic_player_play);
        }
    }

    @Override
    public void pause() {
        if (playback != null) {
            playback.pause();

            wasPlaying = false;
        }
    }

    @Override
    public void start() {
        if (playback != null) {
            playback.start();
            wasPlaying = true;
        }
    }

    @Override
    public boolean isEnded() {
        // Counts as ended whenever there is no playback or it is not prepared, including before
        // the first prepare completes.
        return playback == null || !playback.isPrepared();
    }

    @Override
    public void hideControls() {
        // Hides only the top bar; hideAllControls also hides the control view.
        topBar.setVisibility(View.INVISIBLE);
    }

    private void hideAllControls() {
        controlView.hideControls();
        hideControls();
    }

    private void pausePlayer() {
        playback.pause();
    }

    public long getPositionSeconds() {
        if (playback == null) {
            return 0;
        }
        // Returns 0 for a negative position or one past the duration; otherwise milliseconds are
        // truncated to whole seconds, e.g. 125400 ms gives 125.
        long currentPosition = playback.getCurrentPosition();
        long duration = playback.getDuration();
        if (currentPosition > duration) {
            return 0;
        } else if (currentPosition < 0 || (duration - currentPosition) < 0) {
            return 0;
        }
        return currentPosition / 1000L;
    }

    public void exit() {
        releasePlayback();
    }

    public void pauseVideo() {
        playback.pause();
    }

    public void resumeVideo() {
        if (playbackUri == null) return;
        playback.start();
    }

    public void releasePlayback() {
        if (this.playback != null) {
            // The position must be read first, because the playback reference is cleared below and
            // cannot be asked afterwards.
            resumePosition = playback.getCurrentPosition();
            container.removeView(controlView);

            // Clearing the callback before release stops engine events from reaching this
            // controller during teardown.
            playback.setCallback(null);
            playback.release();
            playback = null;
        }
    }

    @Override
    public void addControlsListener(PlayerController3.FullscreenListener listener) {
        // Reports non-fullscreen at once and keeps no reference to the listener.
        listener.onFullscreenChanged(false);
    }

    @Override
    public void pauseIfPlaying() {
        // Does not pause: it only records the current play state and shows the top bar.
        wasPlaying = isPlaying();
        topBar.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isPaused() {
        // Only the first season is searched. Trace with parts [a, b, c]: current b finds index 1
        // and selects c; current c is last and returns false; an unknown id falls back to index 0
        // and selects b; a single part always returns false.
        if (this.seasons == null || this.currentPartId == null) {
            return false;
        }
        SeasonInfo season = seasons.get(0);
        List<PartOfFilm> parts = season.mParts;
        if (parts == null || parts.size() < 1) {
            return false;
        }
        int i = 0;
        int size = parts.size();
        while (true) {
            if (i >= size) {
                i = 0;
                break;
            }
            if (this.currentPartId.equals(parts.get(i).getId())) {
                break;
            }
            i++;
        }
        if (i == parts.size() - 1) {
            return false;
        }
        PartOfFilm part = parts.get(i + 1);
        // episodeSelectListener comes from setSeasons, which sets it together with seasons.
        episodeSelectListener.selectEpisode(part.getId(), part.getName(), true);
        return true;
    }

    @Override
    public void replay() {
        // Restarts from 0 with the same URI and tracks but a null title, so no cover image is
        // loaded.
        prepare(playbackUri, null, adaptive, tracks, 0);
        wasPlaying = true;
    }

    @Override
    public void showQualityOptions() {
        QualityDialogFragment dialog = QualityDialogFragment.newInstance(tracks);
        dialog.setListener((url, position) -> {
            // Position 0 uses the URL as given; other entries are names relative to the current
            // URI's folder, e.g. .../v/master.m3u8 with 720.m3u8 becomes .../v/720.m3u8.
            if (position != 0) {
                url = playbackUri.toString().substring(0, playbackUri.toString().lastIndexOf("/") + 1) + url;
            }
            Logger2.logDebugTagged("jdoe", "url quality===" + url);
            // The switch resumes from the current position and keeps the title.
            prepare(Uri.parse(url), title, adaptive, tracks, playback.getCurrentPosition());
        });
        dialog.show(activity.getFragmentManager(), "qualityDialogFragment");
    }

    @Override
    public boolean isLastEpisode() {
        return false;
    }

    @Override
    public void showPlaybackUi() {
        if (controlView.pauseButton != null) {
            controlView.pauseButton.requestFocus();
        }
    }

    public void updatePreviewPosition(Context context, int eX, int eY) {
        float x = previewImage.getX();
        float y = previewImage.getY();
        // Horizontal touch movement shifts the preview vertically and vertical movement shifts it
        // horizontally, each scaled by a preview dimension; e.g. eX going from 10 to 12 reduces Y
        // by twice the preview height in pixels. The last touch starts at 0, so the first call
        // measures from the origin.
        float newY = (y - (eX - lastTouchX) * context.getResources().getDimensionPixelSize(R.dimen.preview_height));
        float newX = (x - (eY - lastTouchY) * context.getResources().getDimensionPixelSize(R.dimen.preview_width));
        previewImage.setX(newX);
        previewImage.setY(newY);
        lastTouchX = eX;
        lastTouchY = eY;
    }

    public void setCurrentPartId(String partId) {
        this.currentPartId = partId;
    }

    public void setTitle(String title) {
        this.controlView.setTitleText(title);
    }

    public void onConfigChanged(Configuration newConfig) {
        controlView.onConfigurationChanged(newConfig);
        // Landscape counts as fullscreen; any other orientation does not.
        boolean isFullscreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        setFullscreen(isFullscreen);
    }

    public void setFullscreen(boolean isFullscreen) {
        // onFullscreenChanged is an empty hook here, so only the pause/play control is updated.
        onFullscreenChanged(isFullscreen);
        if (controlView != null) {
            controlView.updatePausePlay(isFullscreen);
        }
    }

    public void setSeekPreviewListener(ProgressPreviewListener listener) {
        this.seekPreviewListener = listener;
    }

    public void showCover(String coverUrl) {
        progressBar.setVisibility(View.VISIBLE);
        // The progress bar shows even with no cover URL; the cover appears only for a non-empty
        // URL.
        if (!TextUtils.isEmpty(coverUrl)) {
            coverImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(coverImage, coverUrl);
        }
    }

    public void prepare(Uri uri, String title, boolean adaptive, List<TrackDTO> tracks, int resume) {
        Logger2.logDebugTagged("jdoe", "AlticastPlayerControll onPrepared");
        this.resumePosition = resume;
        this.tracks = tracks;
        this.adaptive = adaptive;
        this.playbackUri = uri;
        this.title = title;
        // The title is passed as the cover URL, so the cover is loaded only when the title is
        // non-empty.
        showCover(title);
        // openPlayback reads the fields set just above, so they must be stored first.
        openPlayback();
    }

    @Override
    public void seekTo(long position) {
        if (playback != null) {
            playback.seekTo(position);
        }
    }

    public void setSeasons(List<SeasonInfo> seasons, EpisodeSelectListener listener) {
        this.seasons = seasons;
        this.episodeSelectListener = listener;
    }

    @Override
    public void showEpisodes() {
        // Uses the support fragment manager, while the quality dialog uses the platform one.
        PartDialogFragment partDialog = PartDialogFragment.newInstance(null, this, seasons, currentPartId, episodeSelectListener);
        partDialog.show(activity.getSupportFragmentManager(), "partDialogFragment");
    }

    /**
     * Empty hook called from setFullscreen.
     */
    public void onFullscreenChanged(boolean isFullscreen) {

    }

    public MediaControllerView getControlView() {
        return controlView;
    }

    public void setProgressTimeVisibility(int visibility) {
        controlView.setProgressTimeLayoutVisibility(visibility);
    }

    /**
     * Receives seek bar progress while dragging, after the preview has been moved over the thumb.
     */
    public interface ProgressPreviewListener {

        void onSeekProgress(int progress);

    }
}
