/*
 * Binds a MediaPlayerWrapper to the activity's texture view, subtitle view and
 * MediaControllerView, and turns player state changes into on-screen feedback and TraceKpi
 * counters. loadMedia is the entry point: it stores the media fields, releases any old player,
 * builds a new one through initPlayer, seeks, and rebuilds the quality dialog from the track list.
 * onStateChanged then reacts to each state: on READY it hides the loading bar, applies the stored
 * quality once and runs any seek armed by setSeekPosition. Touches on the root view toggle the
 * controls, and seek bar drags move a preview thumbnail. The fullscreen and ended callbacks are
 * called without null checks, so their listeners must be set first.
 */
package com.jalrolix.xemphim.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.CaptioningManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.util.Util;
import com.jalrolix.kpi_library.MediaInfos;
import com.jalrolix.xemphim.App;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BaseActivity;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.image.loader.ImageLoader;
import com.jalrolix.xemphim.network.dto.AppSettings;
import com.jalrolix.xemphim.network.dto.Content;
import com.jalrolix.xemphim.network.dto.PartOfFilm;
import com.jalrolix.xemphim.network.dto.SeasonInfo;
import com.jalrolix.xemphim.network.dto.TraceKpi;
import com.jalrolix.xemphim.network.dto.TrackDTO;
import com.jalrolix.xemphim.newdesign.screen.player.QualityDialogFragment;
import com.jalrolix.xemphim.player.PlaybackAnalytics;
import com.jalrolix.xemphim.screen.player.EpisodeSelectListener;
import com.jalrolix.xemphim.screen.player.part.PartDialogFragment;
import com.jalrolix.xemphim.util2.DeviceUtils;
import com.jalrolix.xemphim.util2.DialogUtils;
import com.jalrolix.xemphim.util2.StringUtils;
import com.jalrolix.xemphim.util.AppPreferences;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.List;

/**
 * Controls the video player.
 */
public class PlayerController3 implements SurfaceHolder.Callback, MediaPlayerWrapper.StateListener, MediaPlayerWrapper.FrameListener, MediaPlayerWrapper.CueListener, AudioCapabilitiesReceiver.Listener, TextureView.SurfaceTextureListener, PlayerController2, MediaControllerView.HandleInputTraceListener {
    /**
     * Process-wide cookie store: the static block sets its policy to accept cookies only from the
     * server that sent them, and the constructor installs it as the default CookieHandler, so
     * java.net HTTP connections share these cookies.
     */
    private static final CookieManager cookieManager = new CookieManager();

    /**
     * Raised from onStateChanged: onReady on READY, onBuffering on BUFFERING and onError on IDLE;
     * onEnded comes through onEnded() only when isPaused() returns false.
     */
    public interface PlaybackStateListener {
        void onReady();

        void onError();

        void onBuffering();

        void onEnded();
    }

    /**
     * Called by setFullscreen and applyFullscreenState with no null check, so addControlsListener
     * must run before either of them.
     */
    public interface FullscreenListener {
        void onFullscreenChanged(boolean fullscreen);
    }

    /**
     * Receives each seek bar progress value while the user drags, after the preview container has
     * been moved above the thumb.
     */
    public interface SeekPreviewListener {
        void onSeekPreview(int progress);
    }

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    private EpisodeSelectListener partSelector;
    private QualityDialogFragment qualityDialog;
    private MediaPlayerWrapper player;
    private TextureView textureView;
    private PlayerView playerView;
    private ProgressBar loadingBar;
    private SimpleDraweeView coverImage;
    private View rootView;
    private LinearLayout previewContainer;
    public ImageView previewImage;
    private ConstraintLayout topBar;
    public MediaControllerView controller;
    private SubtitleView subtitleView;
    private AspectRatioFrameLayout aspectFrame;
    private AudioCapabilitiesReceiver audioReceiver;
    private FragmentActivity activity;
    /**
     * Set whenever a player is built and after a player error; initPlayer then calls stop() once
     * and clears it.
     */
    private boolean needsPrepare;
    private FullscreenListener fullscreenListener;
    /**
     * Saved by releasePlayer and used as the first seek in initPlayer, so a rebuilt player resumes
     * where the old one stopped; loadMedia later replaces it with its own startingPosition.
     */
    private long resumePosition;
    private PlaybackStateListener stateListener;
    /**
     * Target of the one-shot seek run on the next READY; it is set together with clearing seekDone
     * in setSeekPosition.
     */
    private int seekPosition;
    private SeekPreviewListener seekPreviewListener;
    /**
     * Sprite row and column currently shown in previewImage; moveSeekPreview shifts the image by
     * the difference from these and then stores the new values.
     */
    private int lastPreviewRow;
    private int lastPreviewColumn;

    /**
     * Reset by loadMedia and set after the first READY runs prepareQuality, so the stored quality
     * is applied once per loaded stream.
     */
    private boolean qualityApplied = false;
    /**
     * Kept for replay() and for the MediaInfos built in initPlayer.
     */
    private String mediaUrl = "";
    private int mediaType;
    private String contentCode;
    private String streamTag;
    private Uri mediaUri;
    private boolean seekDone = true;
    private boolean keepPlaying;
    private View overlayView;
    private boolean controlsLocked = false;
    /**
     * Cleared by any ACTION_MOVE, so a drag is not reported as a click on ACTION_UP.
     */
    private boolean touchHeld = false; // User holds his finger
    private String currentPartId;
    private List<SeasonInfo> seasons;
    private List<TrackDTO> tracks;
    /**
     * Start time of the current buffering period; 0 means none recorded yet and -1 means the last
     * one was already counted, and both fail the check on READY.
     */
    private long bufferStartTime = 0;

    private TraceKpi traceKpi = new TraceKpi();
    private Content content = null;
    private PlaybackAnalytics playbackAnalytics;
    /**
     * Base for relative quality URLs chosen in the quality dialog; setCurrentUrl must be called
     * before such a choice is made.
     */
    private String currentUrl;

    public TraceKpi getTraceKpi() {
        return traceKpi;
    }

    /**
     * Looks up the child views, wires touch and key handling, builds the MediaControllerView,
     * installs the cookie store, registers the audio receiver and finally hides all controls. The
     * key listener only reads controller when a key arrives, which is after controller is assigned
     * here.
     */
    public PlayerController3(FragmentActivity activity, ViewGroup rootView, AspectRatioFrameLayout aspectFrame, TextureView textureView, SubtitleView subtitleView, View v, String trackingId, PlayerView playerView) {
        this.rootView = rootView;
        this.activity = activity;
        overlayView = v;
        loadingBar = rootView.findViewById(R.id.common_progress_bar);
        coverImage = rootView.findViewById(R.id.ivCover);
        topBar = rootView.findViewById(R.id.player_top_bar_ll);
        previewContainer = rootView.findViewById(R.id.previewContainer);
        previewImage = rootView.findViewById(R.id.ivPreview);

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                // Masking removes the pointer index bits, so secondary pointer events compare by
                // action type only.
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        touchHeld = true; // The user is holding his finger
                        // A finger going down toggles the controls at once, unless they are
                        // locked.
                        if (!controlsLocked) {
                            toggleControls();
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        touchHeld = false; // The user is moving or resting his finger
                        break;

                    case MotionEvent.ACTION_UP:
                        // performClick runs only when no ACTION_MOVE came between DOWN and UP.
                        if (touchHeld) { // The user actually clicked it
                            view.performClick();
                        }
                        break;
                    default:
                        break;
                }

                rootView.invalidate();
                // Consuming every event keeps the whole gesture on the root view, so MOVE and UP
                // arrive after DOWN.
                return true;
            }
        });

        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back, menu and escape are never consumed here, so the activity still handles
                // them; every other key goes to the controller.
                return keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_ESCAPE && controller.dispatchKeyEvent(event);
            }
        });

        controller = new MediaControllerView(this.activity);
        controller.setPlayerController(this);
        controller.setAnchorView(rootView);
        // The pause button gets its own listener, which also decides whether the parent may
        // intercept drags.
        controller.pauseButton.setOnTouchListener(controlsTouchListener);
        controller.setHandleInputTraceListener(this);

        controller.setSeekChangeListener(new MediaControllerView.SeekChangeListener() {
            @Override
            public void onSeekProgress(SeekBar seekBar, int progress) {
                if (seekPreviewListener != null) {
                    // Centres the preview over the thumb. Example: thumb left 500, preview_width
                    // 160 and seekbar_padding 16 give 500 - 80 + 16 = 436. The halving is integer
                    // division.
                    float x = seekBar.getThumb().getBounds().left - activity.getResources().getDimensionPixelSize(R.dimen.preview_width) / 2 + activity.getResources().getDimensionPixelSize(R.dimen.seekbar_padding);
                    int leftBound = activity.getResources().getDimensionPixelSize(R.dimen.preview_margin_left);
                    int rightBound = DeviceUtils.getScreenWidth(activity) - activity.getResources().getDimensionPixelSize(R.dimen.preview_margin_left) - activity.getResources().getDimensionPixelSize(R.dimen.preview_width);
                    // Keeps the preview on screen. Example: screen width 1080, margin 16 and width
                    // 160 give a rightBound of 904, so an x of 950 becomes 904, and anything below
                    // 16 becomes 16.
                    if (x < leftBound) {
                        x = leftBound;
                    } else if (x > rightBound) {
                        x = rightBound;
                    }
                    previewContainer.setX(x);
                    seekPreviewListener.onSeekPreview(progress);
                }
            }

            @Override
            public void onSeekTracking(boolean isTracking) {
                // The preview is shown only while the thumb is being dragged, and is brought to
                // the front so it draws above sibling views.
                if (isTracking) {
                    previewContainer.setVisibility(View.VISIBLE);
                    rootView.bringChildToFront(previewContainer);
                } else {
                    previewContainer.setVisibility(View.GONE);
                }
            }
        });

        this.aspectFrame = aspectFrame;

        this.textureView = textureView;
        this.playerView = playerView;
        this.textureView.setSurfaceTextureListener(this);
        this.subtitleView = subtitleView;

        // controlsLocked is still at its initial false here, so the controller is shown;
        // hideAllControls at the end of the constructor then hides it again.
        if (!controlsLocked) {
            controller.showWithTimeout();
        }

        // The default is replaced only when it is not already this store, so building several
        // controllers installs it once.
        CookieHandler currentHandler = CookieHandler.getDefault();
        if (currentHandler != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        // Registered here and unregistered only by releaseAudioReceiver, which the owner must call
        // on teardown.
        audioReceiver = new AudioCapabilitiesReceiver(this.activity, this);
        audioReceiver.register();

        hideAllControls();

    }

    /**
     * Applies the device profile from AppSettings once the stream is ready. It compares the
     * profile with each video track's height plus "p" in renderer 0 and passes the first matching
     * track index to player.updateCues. Example: a track height of 720 gives "720p", which matches
     * a profile "720P" because both sides are lowercased.
     */
    private void prepareQuality(){
        Logger2.logDebugTagged("PlayerController", "prepareQuality");
        int qualityIndex = AppPreferences.getSettingQuality(activity);
        Logger2.logDebugTagged("PlayerController", "Quality index = " + qualityIndex);
        AppSettings appSettings = AppPreferences.getAppSettings(activity);
        // Without settings, the player keeps the track it picked itself.
        if(appSettings == null) return;
        // The value returned for renderer 0 is used as the number of tracks to scan; zero or less
        // skips the loop.
        int trackCount = player.findVideoRenderer(0);
        Logger2.logDebugTagged("PlayerController", "TrackCount = " + trackCount);
        if(trackCount > 0){
            for(int i = 0; i < trackCount; i++){
                Format format = player.getVideoFormat(0, i);
                Logger2.logDebugTagged("PlayerController", "TrackFormat = " + format.height);
                String devicesProfile = appSettings.getProfile();
                String streamProfile = format.height + "p";
                if(devicesProfile != null && streamProfile != null) {
                    if (devicesProfile.toLowerCase().equals(streamProfile.toLowerCase())) {
                        Logger2.logDebugTagged("PlayerController", "Set default quality is = " + i);
                        player.updateCues(0, i);
                        // Stops at the first match, so later tracks of the same height are
                        // ignored.
                        return;
                    }
                }
            }
        }
    }

    /**
     * Marks the track whose resolution height matches the chosen quality name. For example,
     * "1280x720" becomes "720p". When nothing matches, the first track is checked. A stored
     * quality index outside the quality list counts as no choice.
     */
    private void setupQualityDialog() {
        AppSettings appSettings = AppPreferences.getAppSettings(App.getInstance());
        String devicesProfile = null;
        if (appSettings != null) {
            List<AppSettings.Quality> qualities = appSettings.getQualities();
            int index = AppPreferences.getSettingQuality(App.getInstance());
            // An index below zero or past the end of the list leaves devicesProfile null, and then
            // no track matches.
            if (index >= 0 && qualities != null && index < qualities.size()) {
                devicesProfile = qualities.get(index).getName();
            }
            Logger2.logDebugTagged("minhpc", "devicesProfile===" + devicesProfile);
        }

        // With no tracks, no new dialog is built and qualityDialog keeps whatever an earlier load
        // built (null if none).
        if (tracks == null) return;
        int check = 0;
        for (int k = 0; k < tracks.size(); k++) {
            TrackDTO track = tracks.get(k);
            String resolution = track.getResolution();
            // "1920x1080" splits into ["1920", "1080"] and becomes "1080p"; a resolution without
            // an "x" yields one element, and that track is left unchecked.
            String[] arr = resolution.split("x");
            if (arr.length <= 1) {
                track.setChecked(false);
                continue;
            }
            String profile = arr[1] + "p";
            Logger2.logDebugTagged("minhpc",  "profile==" + profile);
            // Every track whose height matches is checked, so two tracks with the same height can
            // both be marked.
            if (devicesProfile != null && devicesProfile.toLowerCase().equals(profile)) {
                track.setChecked(true);
                check = 1;
            } else {
                track.setChecked(false);
            }
        }

        // The check flag makes the first track the default mark when no track matched the stored
        // quality.
        if (check == 0 && !tracks.isEmpty()) {
            tracks.get(0).setChecked(true);
        }

        qualityDialog = QualityDialogFragment.newInstance(tracks);
        qualityDialog.setListener(new QualityDialogFragment.QualitySelectionListener() {
            @Override
            public void onQualitySelected(String url, int quality) {
                // A URL that is not absolute is resolved against the directory of currentUrl.
                // Example: currentUrl "a/b/master.m3u8?t=1" and url "720.m3u8": the query is
                // dropped, the text is cut after the last slash to give "a/b/", and the result is
                // "a/b/720.m3u8".
                if (url == null || !url.startsWith("http")) {
                    if (currentUrl.contains("?")) {
                        String uu = currentUrl.substring(0, currentUrl.indexOf("?"));
                        Logger2.logDebugTagged("minhpc", "url1===" + uu);
                        uu = uu.substring(0, uu.lastIndexOf("/") + 1);
                        url = uu + url;
                        Logger2.logDebugTagged("minhpc", "url===??" + url);
                    } else {
                        String uu = currentUrl.substring(0, currentUrl.lastIndexOf("/") + 1);
                        url = uu + url;
                        Logger2.logDebugTagged("minhpc", "url=======" + url);
                    }
                }
                // Falls back to the current stream when the combined URL is still blank.
                if (StringUtils.isBlank(url)) {
                    url = currentUrl;
                    Logger2.logDebugTagged("minhpc",  "url null ----> set url = current url");
                }

                // Switching quality reloads through loadMedia at the current position, which
                // releases this player and builds a new one with the same type, code, tag, tracks
                // and content.
                loadMedia(url, mediaType, contentCode, streamTag, tracks, player.getCurrentPosition(), content);
            }
        });
    }

    /**
     * Does nothing while controlsLocked is set; otherwise it shows the top bar and the controller,
     * which hides itself again after its timeout.
     */
    private void showControls(){
        if(!controlsLocked){
            if (controller != null) {
                topBar.setVisibility(View.VISIBLE);
                controller.setVisibility(View.VISIBLE);
                controller.showWithTimeout();
            }
        }
    }

    private void toggleControls() {
        // Whether the controller is showing decides the direction of the toggle, so the top bar
        // follows the controller.
        if(controller.isShowing()) hideAllControls();
        else showControls();
    }

    /**
     * Touch handler for the pause button. DOWN shows the controls and toggles play/pause; MOVE
     * lets the parent intercept only mostly horizontal drags; UP restores interception. Every
     * event is also passed to the button's own onTouchEvent, and the listener always reports it as
     * handled.
     */
    private View.OnTouchListener controlsTouchListener = new View.OnTouchListener() {
        float downX;
        float downY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()){

                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    showControls();
                    if(controller != null) controller.togglePlayPause();
                    break;

                case MotionEvent.ACTION_MOVE:
                    float movedX = event.getX() - downX;
                    float movedY = event.getY() - downY;

                    // The larger axis wins. Example: a move of (30, 5) is horizontal, so the
                    // parent may intercept; (5, 30) is vertical, so the gesture stays on the
                    // button.
                    if(Math.abs(movedX) > Math.abs(movedY)){
                        //Horizontal move
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }else{
                        //Vertical move
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // Re-allowing interception on UP keeps a vertical drag from blocking the
                    // parent in later gestures.
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }

            view.onTouchEvent(event);
            return true;
        }
    };

    // Internal methods
    private void updateCaptionStyle() {
        // On API 19 and above, style and font scale come from the system captioning settings;
        // older devices use the default style at scale 1. The text size is the default fraction
        // times the scale, so a scale of 1.5 gives one and a half times the default.
        CaptionStyleCompat captionStyle;
        float fontScale;
        if (Util.SDK_INT >= 19) {
            captionStyle = getCaptionStyle();
            fontScale = getCaptionFontScale();
        } else {
            captionStyle = CaptionStyleCompat.DEFAULT;
            fontScale = 1.0f;
        }

        subtitleView.setStyle(captionStyle);
        subtitleView.setFractionalTextSize(SubtitleView.DEFAULT_TEXT_SIZE_FRACTION * fontScale);
    }

    // Accessibility handling
    @TargetApi(19)
    private float getCaptionFontScale() {
        // Reached only through updateCaptionStyle's API 19 branch, which keeps this API 19 service
        // off older devices.
        CaptioningManager captioningManager =
                (CaptioningManager) activity.getSystemService(Context.CAPTIONING_SERVICE);
        return captioningManager.getFontScale();
    }

    // Accessibility handling
    @TargetApi(19)
    private CaptionStyleCompat getCaptionStyle() {
        CaptioningManager captioningManager =
                (CaptioningManager) activity.getSystemService(Context.CAPTIONING_SERVICE);
        return CaptionStyleCompat.createFromCaptionStyle(captioningManager.getUserStyle());
    }

    /**
     * Hides both the controller's own controls and the top bar.
     */
    private void hideAllControls(){
        controller.hideControls();
        hideControls();
    }

    /**
     * Passes the requested value on only when at least one season exists; otherwise the listener
     * always gets false. setFullscreen notifies the listener before calling this, so the listener
     * sees the raw value first and then this one.
     */
    public void applyFullscreenState(boolean fullscreen){
        if(seasons != null && seasons.size() > 0){
            if(fullscreen){
                fullscreenListener.onFullscreenChanged(true);
            }else{
                fullscreenListener.onFullscreenChanged(false);
            }
        }else{
            fullscreenListener.onFullscreenChanged(false);
        }
    }

    /**
     * isPaused() asks for the next part when there is one and returns true; only when it returns
     * false is the play icon set and the state listener told that playback ended.
     */
    private void onEnded() {
        if (!isPaused()) {
            controller.pauseButton.setImageResource(R.drawable.ic_player_play);
            stateListener.onEnded();
        }
    }

    /********* PlayerController2 */

    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public long getCurrentPosition() {
        // Zero while no player exists, which happens before the first load and after
        // releasePlayer.
        if (player == null) return 0;
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if (player == null) return 0;
        return player.getDuration();
    }

    @Override
    public boolean isEnded() {
        // A missing player counts as ended.
        if (player == null || player.getPlaybackState() == Player.STATE_ENDED) return true;
        return false;
    }

    @Override
    public boolean isPlaying() {
        // Reports the play-when-ready flag, so it is true while buffering toward playback as well.
        if (player != null && player.getPlayWhenReady()) return true;
        return false;
    }

    @Override
    public boolean isReady() {
        // True only means that a player object exists, not that it has reached READY.
        return player != null;
    }

    @Override
    public void refreshControls() {
        // In ENDED this calls isPaused(), so refreshing the controls at the end of a part can also
        // request the next part.
        if (rootView == null || controller.pauseButton == null || player == null) return;

        if (player.getPlaybackState() == Player.STATE_ENDED) {
            if (!isPaused()) {
                controller.pauseButton.setImageResource(R.drawable.ic_player_play);
            }
        } else {
            if (controller.isPlaying()) {
                controller.pauseButton.setImageResource(R.drawable.ic_player_pause);
            } else {
                controller.pauseButton.setImageResource(R.drawable.ic_player_play);
            }
        }
    }

    @Override
    public void start() { if (player != null) player.setPlayWhenReady(true); }

    @Override
    public void pause() { if (player != null) player.setPlayWhenReady(false); }

    @Override
    public void showPlaybackUi() {
        if (controller.pauseButton != null) {
            // Focus on the pause button gives key and remote navigation a starting point.
            controller.pauseButton.requestFocus();
        }
    }

    @Override
    public void showEpisodes() {
        // Passes the current part id as the dialog title, because getMediaTitle returns
        // currentPartId.
        PartDialogFragment partDialog = PartDialogFragment.newInstance(this, null, getSeasons(), getMediaTitle(), partSelector);
        partDialog.show(activity.getSupportFragmentManager(), "partDialogFragment");
    }

    public void setTitle(String title) {
        controller.setTitleText(title);
    }

    public void resume() {
        // Releases the player unless keepPlaying is set, in which case the player is only muted;
        // the overlay is shown either way.
        if (!keepPlaying) {
            releasePlayer();
        } else {
            player.setMuted(true);
        }
        overlayView.setVisibility(View.VISIBLE);
    }

    public void startPlayback() {
        // Needs a URI stored by an earlier loadMedia; it rebuilds a released player, resuming at
        // resumePosition, or unmutes an existing one.
        if (mediaUri == null) { return; }
        // Initialize the player.
        if (player == null) {
            initPlayer(true);
        } else {
            player.setMuted(false);
        }
    }

    public void releaseAudioReceiver() {
        // Unregisters the receiver registered in the constructor and then releases the player.
        if (audioReceiver != null) { audioReceiver.unregister(); }
        releasePlayer();
    }

    @Override
    public boolean isPaused() {
        // Finds currentPartId in the first season's parts; an id that is not found leaves the
        // index at 0. Example: with parts [A, B, C] and current B, it selects C through
        // partSelector and returns true; with current C it returns false.
        if (seasons == null || currentPartId == null) return false;
        List<PartOfFilm> mParts = seasons.get(0).mParts;
        if (mParts == null || mParts.size() < 1) return false;
        int index = 0;
        for (int j = 0; j < mParts.size(); j++) {
            PartOfFilm part = mParts.get(j);
            String id = part.getId();
            if (currentPartId.equals(id)) {
                index = j;
                break;
            }
        }

        if (index == mParts.size() - 1) {
            return false;
        } else {
            PartOfFilm part = mParts.get(index + 1);
            partSelector.selectEpisode(part.getId(), part.getName(), true);
            return true;
        }
    }

    @Override
    public void pauseIfPlaying() {
        // Only makes the top bar visible; playback itself is left unchanged.
        topBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void replay() {loadMedia(mediaUrl, C.TYPE_HLS, null, null, tracks, 0, content);}

    public void onConfigurationChanged(Configuration newConfig) {
        controller.onConfigurationChanged(newConfig);
        // Landscape means fullscreen, and any other orientation leaves it.
        setFullscreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    public long getCurrentPositionSeconds() {
        if (player == null) {
            return 0;
        } else {
            // Whole seconds, truncated. Example: 125900 ms of 600000 ms gives 125. A position past
            // the duration or below zero gives 0.
            long position = player.getCurrentPosition();
            long duration = player.getDuration();
            if (position > duration) return 0;
            long left = duration - position;
            if (position < 0 || left < 0) return 0;
            return position / 1000;
        }

    }

    @Override
    public void showQualityOptions() {
        // Does nothing until setupQualityDialog has built a dialog from a non-null track list.
        if (qualityDialog == null) return;
        qualityDialog.show(activity.getFragmentManager(), "qualityDialogFragment");
    }

    @Override
    public boolean isLastEpisode() {
        // Uses the same lookup as isPaused, but only reports the result. An unknown id counts as
        // index 0, so it is true only when the list has a single part.
        if (seasons == null || currentPartId == null) return false;
        List<PartOfFilm> mParts = seasons.get(0).mParts;
        if (mParts == null || mParts.size() < 1) return false;
        int index = 0;
        for (int j = 0; j < mParts.size(); j++) {
            PartOfFilm part = mParts.get(j);
            String id = part.getId();
            if (currentPartId.equals(id)) {
                index = j;
                break;
            }
        }

        if (index == mParts.size() - 1) {
            return true;
        } else {
            return false;
        }
    }

    /****** End PlayerController2 */

    /********* SurfaceTextureListener  */

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int i, int i1) {
        // Handle surface created
        if(player != null) {
            // Resume playback video
            player.detachSurface(new Surface(surface));
            // When the texture becomes available and a player exists, a Surface wrapping it is
            // passed to the player and playback is set to start.
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) { return true; }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {}

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {}

    /********* SurfaceHolder.Callback  */
    @Override
    public void surfaceCreated(SurfaceHolder holder) { if (player != null) player.detachSurface(holder.getSurface()); }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) { if (player != null) player.showVideo(); }

    /**
     * Records the position in resumePosition for the next initPlayer, then releases the player and
     * its analytics together. A second call is a no-op because player is already null.
     */
    public void releasePlayer() {
        if (player != null) {
            resumePosition = player.getCurrentPosition();
            player.release();
            player = null;
            playbackAnalytics.release();
            playbackAnalytics = null;
        }
    }

    @Override
    public void hideControls(){
        // INVISIBLE rather than GONE, so the top bar keeps its layout space.
        topBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds a player only when none exists, wiring the state, cue, frame, controller and
     * analytics listeners. It then stops the player when needsPrepare is set, and attaches the
     * texture's surface if it already exists. When the texture is not ready yet,
     * onSurfaceTextureAvailable attaches it and starts playback later.
     */
    private void initPlayer(boolean playWhenReady) {
        if (player == null) {
            MediaInfos media = null;
            if (content != null) {
                // Media details for the KPI library are built only when content was passed to
                // loadMedia; otherwise null is passed on.
                media = new MediaInfos(content.getId(), content.getName(), content.getType().name(), mediaUrl, 0);
            }
            player = new MediaPlayerWrapper(activity,
                    activity.getApplicationContext(),
                    null,
                    playerView,
                    mediaUri,
                    textureView,
                    aspectFrame, media);
            // Add all listeners.
            player.addStateListener((MediaPlayerWrapper.StateListener) this);
            player.setCueListener((MediaPlayerWrapper.CueListener) this);
            player.addFrameListener((MediaPlayerWrapper.FrameListener) this);
            // Resumes at the position saved by the last releasePlayer, or 0 before any release.
            player.seekTo(resumePosition);

            needsPrepare = true;

            // The controller is bound to each new player, because loadMedia and audio changes
            // replace the player object.
            controller.setMediaPlayer(player);
            controller.setEnabled(true);

            // A fresh analytics instance per player; it listens for state, player events and
            // errors, and releasePlayer releases it.
            playbackAnalytics = new PlaybackAnalytics();
            playbackAnalytics.start();

            player.addStateListener(playbackAnalytics);
            player.setPlayerEventListener(playbackAnalytics);
            player.setErrorListener(playbackAnalytics);
        }

        if (needsPrepare) {
            // needsPrepare is set by every new build, so each new player gets one stop() here;
            // after an error it also stops the existing one.
            player.stop();
            needsPrepare = false;
        }

        SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
        if(surfaceTexture != null) {
            Surface surface = new Surface(surfaceTexture);
            player.detachSurface(surface);
            player.setPlayWhenReady(playWhenReady);
        }
    }

    public MediaControllerView getController() { return controller; }

    public MediaPlayerWrapper getPlayer() { return player; }

    public void setProgressTimeVisibility(int status){
        controller.setProgressTimeLayoutVisibility(status);
    }

    public void setFullscreen(boolean fullscreen) {
        // The listener must already be set; it is notified here and again in applyFullscreenState,
        // and the controller then updates its play/pause for the new mode.
        if (fullscreen) {
            fullscreenListener.onFullscreenChanged(true);
        } else {
            fullscreenListener.onFullscreenChanged(false);
        }

        onVisibilityChanged(fullscreen);
        applyFullscreenState(fullscreen);
        if(controller != null)controller.updatePausePlay(fullscreen);
    }

    /**
     * Sets the display ratio on the aspect frame.
     */
    public void setAspectRatio(float ratio) { aspectFrame.setAspectRatio(ratio); }

    public void setSeasons(List<SeasonInfo> seasons, EpisodeSelectListener selector) {
        // The selector is called from isPaused and passed to the episode dialog.
        this.seasons = seasons;
        partSelector = selector;
    }

    public List<SeasonInfo> getSeasons() {
        return seasons;
    }

    public void setPartId(String id) { currentPartId = id; }

    /**
     * The part id stands in for the title shown by the episode dialog.
     */
    public String getMediaTitle() { return currentPartId; }

    public void showCoverImage(Context context, String url){
        // The loading bar is shown even when the URL is empty and no image is loaded.
        loadingBar.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.loadImage(coverImage, url);
        }
    }

    /**
     * Replaces the current stream. Fields are stored first because initPlayer and the quality
     * dialog read them; then the old player is released, a new one is built, and the player seeks
     * to startingPosition. Finally the controls are refreshed and the quality dialog is rebuilt
     * from tracks.
     */
    public void loadMedia(String mediaUrl, int mediaType, String contentCode, String streamTag, List<TrackDTO> tracks, long startingPosition, Content content) {
        this.content = content;
        this.mediaUrl = mediaUrl;
        this.mediaType = mediaType;
        this.contentCode = contentCode;
        this.streamTag = streamTag;
        mediaUri = Uri.parse(mediaUrl);
        this.tracks = tracks;
        qualityApplied = false;
        // The stream tag doubles as the cover image URL.
        if (streamTag != null) showCoverImage(activity, streamTag);
        loadingBar.setVisibility(View.VISIBLE);
        coverImage.setVisibility(View.VISIBLE);
        // Destroy the player incase it was not destroyed before
        releasePlayer();
        // Values outside 0 to 3, the ExoPlayer DASH, SmoothStreaming, HLS and other type
        // constants, are inferred from the content code or the URI.
        if (mediaType < 0 || mediaType > 3) {
            mediaType = inferMediaType(mediaUri, contentCode);
        }

        updateCaptionStyle();
        // Initialize the player.
        if (player == null) {
            // releasePlayer above always leaves player null, so a new player is built here.
            initPlayer(true);
        } else {
            player.setMuted(false);
        }

        // This seek replaces the resumePosition seek made in initPlayer.
        player.seekTo(startingPosition);
        refreshControls();
        // Quality marks are recomputed for the new track list, and a new dialog is built when
        // tracks is not null.
        setupQualityDialog();
    }

    public void setStateListener(PlaybackStateListener listener) { stateListener = listener; }

    @Override
    public void addControlsListener(FullscreenListener listener) { fullscreenListener = listener; }

    @Override
    public void seekTo(long time) { if (player != null) player.seekTo(time); }

    /** PlayerListener */

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {

        // Every state change is recorded in TraceKpi before it is handled. ENDED also shows the
        // controls, so the user can replay or choose a part.
        getTraceKpi().setCurrentState(playbackState);
        if (playbackState == ExoPlayer.STATE_ENDED) {
            Logger2.logDebugTagged("cuongtt", "kpisss onStateChanged == END PlayerController");
            showControls();
        }

        Logger2.logDebugTagged("PlayerController", "State changed: " + playbackState);
        switch (playbackState) {
            // The cover comes back at the end, and onEnded may move on to the next part. Waiting,
            // watching and trace sending are all cleared.
            case ExoPlayer.STATE_ENDED:
                loadingBar.setVisibility(View.INVISIBLE);
                coverImage.setVisibility(View.VISIBLE);
                onEnded();
                getTraceKpi().setIswaiting(false);
                getTraceKpi().setWatching(false);
                getTraceKpi().setSendTrace(false);
                break;
            // Each BUFFERING entry adds one wait and starts the timer that READY turns into a
            // buffer duration.
            case ExoPlayer.STATE_BUFFERING:
                if (stateListener != null) { stateListener.onBuffering(); }
                bufferStartTime = System.currentTimeMillis();
                getTraceKpi().setWaitTimes(getTraceKpi().getWaitTimes() + 1);
                getTraceKpi().setIswaiting(true);
                getTraceKpi().setWatching(false);
                getTraceKpi().setCurrentState(ExoPlayer.STATE_BUFFERING);
                loadingBar.setVisibility(View.VISIBLE);
                //SendTrace
                getTraceKpi().setSendTrace(true);
                break;
            // IDLE is treated as an error. The dialog's button finishes the activity, which must
            // be a BaseActivity for these casts.
            case ExoPlayer.STATE_IDLE:
                if (stateListener != null) {
                    stateListener.onError();
                }
                loadingBar.setVisibility(View.INVISIBLE);
                DialogUtils.showConfirmDialog((BaseActivity) activity, "",
                        activity.getString(R.string.error_livecame_dont_exist),
                        activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((BaseActivity) activity).getViewContext().finish();
                            }
                        });
                getTraceKpi().setIswaiting(false);
                getTraceKpi().setWatching(false);
                break;
            case ExoPlayer.STATE_READY:
                if (stateListener != null) { stateListener.onReady(); }
                // Quality is applied on the first READY because the video tracks are known only
                // then.
                if(!qualityApplied) {
                    Logger2.logDebugTagged("PlayerController", "State Ready Prepare quality");
                    prepareQuality();
                    qualityApplied = true;
                }

                // One-shot seek armed by setSeekPosition(). seekDone starts true, so a READY
                // seeks only after setSeekPosition() was called.
                if(!seekDone) {
                    Logger2.logDebugTagged("PlayerController", "State Ready Seek");
                    player.seekTo(seekPosition);
                    seekDone = true;
                }
                loadingBar.setVisibility(View.INVISIBLE);
                coverImage.setVisibility(View.INVISIBLE);

                getTraceKpi().setIswaiting(false);
                long endBufferingTime = System.currentTimeMillis();
                // Only a buffering period started since the last READY is counted, and -1 stops
                // the next READY from counting it again. Example: BUFFERING at t, READY at t+250
                // ms adds 250 ms to the waiting total.
                if (bufferStartTime > 0){
                    long durationBuff = System.currentTimeMillis() - bufferStartTime;
                    getTraceKpi().setDurationBuffer(durationBuff);
                    // Only waits of 10 ms or more are added to the waiting total. For example, 250
                    // ms is added, and 6 ms is not.
                    if (durationBuff >= 10) {
                        getTraceKpi().setDurationWaiting(getTraceKpi().getDurationWaiting() + durationBuff);
                    }
                    bufferStartTime = -1;
                }
                // Every READY reached while the controller is not playing counts as one pause.
                if(!controller.isPlaying()) {
                    traceKpi.setPauseTimes(traceKpi.getPauseTimes() + 1);
                }
                //is watching
                if (controller.isPlaying()){
                    // The pause and watching flags follow the controller's playing state at each
                    // READY.
                    traceKpi.setPause(false);
                    setKpiWatching(true);
                }else{
                    traceKpi.setPause(true);
                    setKpiWatching(false);
                }

                //SendTrace
                traceKpi.setSendTrace(true);
                break;
        }
    }

    @Override
    public void onPlayerError2(Exception error) {
        // Trace sending stops on any error. Only DRM errors produce a toast: below API 18 a
        // not-supported message, then unsupported scheme or unknown by reason. needsPrepare makes
        // the next initPlayer stop the player first.
        getTraceKpi().setSendTrace(false);
        String errorString = null;
        if (error instanceof UnsupportedDrmException) {
            UnsupportedDrmException unsupportedDrmException = (UnsupportedDrmException) error;
            errorString = activity.getString(Util.SDK_INT < 18 ? R.string.error_drm_not_supported
                    : (unsupportedDrmException.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME
                    ? R.string.error_drm_unsupported_scheme : R.string.error_drm_unknown));
        }
        if (errorString != null) {
            Toast.makeText(this.activity.getApplicationContext(), errorString, Toast.LENGTH_LONG).show();
        }
        needsPrepare = true;
        Logger2.logDebugTagged("cuongtt", "kpisss onErr PlayerController");
    }

    // MediaPlayerWrapper.CueListener
    @Override
    public void onCues(List<Cue> cues) { subtitleView.setCues(cues); }

    // AudioCapabilitiesReceiver.Listener
    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
        // Rebuilds the player for new audio output while keeping its mute state and
        // play-when-ready flag; releasePlayer saves the position, so playback resumes at the same
        // spot.
        if (player == null) { return; }
        boolean backgrounded = player.isMuted();
        boolean playWhenReady = player.getPlayWhenReady();
        releasePlayer();
        initPlayer(playWhenReady);
        player.setMuted(backgrounded);
    }

    private static int inferMediaType(Uri uri, String fileExtension) {
        // The content code is treated as a file extension. Example: "m3u8" becomes ".m3u8", which
        // infers HLS; with no code, the URI's last path segment is used.
        String lastPathSegment = !TextUtils.isEmpty(fileExtension) ? "." + fileExtension : uri.getLastPathSegment();
        return Util.inferContentType(lastPathSegment);
    }

    private void setKpiWatching(boolean isWatching){
        // Only the watching flag changes; the caller sets the pause flag separately.
        getTraceKpi().setWatching(isWatching);
    }

    public void resetBufferTime() {
        // Zero makes the next READY skip the buffer duration, until a new BUFFERING starts the
        // timer again.
        bufferStartTime = 0;
    }

    public void setSeekPosition(int seekPosition) {
        // Arms the one-shot seek run on the next READY; a second call before then only replaces
        // the target.
        this.seekPosition = seekPosition;
        this.seekDone = false;
    }

    @Override
    public void onTrace() {
        // Counts a user seek both in the player and in TraceKpi; it needs a live player, since
        // getPlayer() can return null.
        getPlayer().incrementSeekCount();
        traceKpi.setSeekTimes(traceKpi.getSeekTimes() + 1);
    }

    public void setSeekPreviewListener(SeekPreviewListener listener) {
        this.seekPreviewListener = listener;
    }

    /**
     * Moves the sprite image under the fixed preview container so that cell (rp, cp) shows.
     * Example: with preview_height 90, going from row 0 to row 2 lowers y by 180; with
     * preview_width 160, going from column 3 to column 1 raises x by 320.
     */
    public void moveSeekPreview(Context context,int rp, int cp) {
        float curX = previewImage.getX();
        float curY = previewImage.getY();

        float newY = curY - (rp - lastPreviewRow) * context.getResources().getDimensionPixelSize(R.dimen.preview_height);
        float newX = curX - (cp - lastPreviewColumn) * context.getResources().getDimensionPixelSize(R.dimen.preview_width);

        previewImage.setX(newX);
        previewImage.setY(newY);
        lastPreviewRow = rp;
        lastPreviewColumn = cp;
    }

    public void setCurrentUrl(String currentUrl) {
        // Stored only for resolving relative quality URLs in the dialog listener.
        this.currentUrl = currentUrl;
    }
}
