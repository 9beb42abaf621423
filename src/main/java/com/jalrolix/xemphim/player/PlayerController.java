/*
 * Drives a MediaPlayerWrapper for one screen, tying it to a TextureView, a progress bar and
 * optional listeners. openMedia releases any current player and builds a new one through
 * initPlayer, which registers this object and a PlaybackAnalytics tracker as listeners and starts
 * playback once a surface texture exists. Player state callbacks toggle the progress bar and
 * notify the PlaybackStateListener. On the first ready state for each media, they also choose a
 * default video quality from saved preferences and app settings. releasePlayer stores the current
 * position in resumePosition and the next initPlayer seeks back to it, which is how audio
 * capability changes rebuild the player without losing its place.
 */
package com.jalrolix.xemphim.player;

import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.util.Util;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.network.dto.AppSettings;
import com.jalrolix.xemphim.player.PlaybackAnalytics;
import com.jalrolix.xemphim.util.AppPreferences;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.List;

public class PlayerController implements
        SurfaceHolder.Callback,
        MediaPlayerWrapper.StateListener,
        MediaPlayerWrapper.CueListener,
        MediaPlayerWrapper.FrameListener,
        AudioCapabilitiesReceiver.Listener, TextureView.SurfaceTextureListener {

    /**
     * One manager is shared by every instance and installed as the process-wide default cookie
     * handler; it accepts cookies only from the server that set them.
     */
    private static final CookieManager cookieManager = new CookieManager();

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    private FragmentActivity activity;
    private MediaPlayerWrapper player;
    private AudioCapabilitiesReceiver audioCapabilitiesReceiver;
    /**
     * Set when a player is created or an error is reported; initPlayer then calls stop() once and
     * clears it.
     */
    private boolean needsPrepare;
    /**
     * Position saved by releasePlayer and applied by the next initPlayer.
     */
    private long resumePosition;
    private PlaybackStateListener playbackListener;
    private MuteListener muteListener;
    private TextureView textureView;
    private ProgressBar progressBar;
    private Uri mediaUri;
    private PlayerView playerView;
    private AspectRatioFrameLayout aspectRatioFrame;
    private PlaybackAnalytics playbackTracker;

    /**
     * Reset by openMedia, so the quality choice runs once per media on its first ready state.
     */
    private boolean qualityApplied = false;

    private boolean playbackEnded = false;

    private long bufferingStartTime = 0;

    public PlayerController(FragmentActivity activity,
                            ViewGroup root,
                            final AspectRatioFrameLayout aspectRatioFrameLayout,
                            TextureView textureView,
                            SubtitleView subtitleView,
                            View shutterView,  String debugTextView, PlayerView playerView) {
        this.activity = activity;

        //get reference to Player view
        this.textureView = textureView;
        this.textureView.setSurfaceTextureListener(this);

        progressBar = (ProgressBar) root.findViewById(R.id.common_progress_bar);

        this.playerView =  playerView;
        this.aspectRatioFrame = aspectRatioFrameLayout;

        // Replaces the default handler only when a different one is installed, so repeated
        // construction keeps the same manager.
        CookieHandler currentHandler = CookieHandler.getDefault();
        if (currentHandler != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        // Registering here makes onAudioCapabilitiesChanged rebuild the player whenever audio
        // output capabilities change, until releaseAudioReceiver().
        this.audioCapabilitiesReceiver = new AudioCapabilitiesReceiver(activity, this);
        this.audioCapabilitiesReceiver.register();
    }


    // Internal methods
    private static int inferContentType(Uri uri, String fileExtension) {
        // An explicit extension wins, so "m3u8" becomes ".m3u8"; otherwise the URI's last path
        // segment is passed to Util.inferContentType.
        String lastPathSegment = !TextUtils.isEmpty(fileExtension) ? "." + fileExtension : uri.getLastPathSegment();
        return Util.inferContentType(lastPathSegment);
    }

    private void initPlayer(boolean playWhenReady) {
        // A new player starts at resumePosition, which is 0 on first use and the saved position
        // after a release.
        if (player == null) {
            this.player = new MediaPlayerWrapper(activity,
                                                 activity.getApplicationContext(),
                                                 null, playerView, mediaUri,
                                                 textureView, aspectRatioFrame, null);

            player.addStateListener(this);
            player.setCueListener(this);
            player.addFrameListener(this);
            player.seekTo(resumePosition);
            needsPrepare = true;
            playbackEnded = false;

            // A fresh tracker is created with each player and released together with it in
            // releasePlayer.
            playbackTracker = new PlaybackAnalytics();
            playbackTracker.start();
            player.addStateListener(playbackTracker);
            player.setPlayerEventListener(playbackTracker);
            player.setErrorListener(playbackTracker);
        }

        if (needsPrepare) {
            player.stop();
            needsPrepare = false;
        }

        // Without a surface texture yet, playback is started later by onSurfaceTextureAvailable,
        // always with play-when-ready true.
        if (textureView.getSurfaceTexture() != null) {
            Surface surface = new Surface(textureView.getSurfaceTexture());
            player.detachSurface(surface);
            player.setPlayWhenReady(playWhenReady);
        }
    }

    private void applyDefaultQuality() {
        // The saved setting is an index into the settings' quality list, not a height.
        int quality = AppPreferences.getSettingQuality(activity);
        AppSettings settings = AppPreferences.getAppSettings(activity);

        if (settings == null) {
            return;
        }

        int defaultQualityValue = -1;
        int userQuality = -1;
        // Quality names must be digits followed by one suffix character: "720p" parses to 720, and
        // a name without that shape makes parseInt throw.
        if (quality > -1 && settings.getQualities() != null && quality < settings.getQualities().size()) {
            AppSettings.Quality q = settings.getQualities().get(quality);
            String userQualityStr = q.getName();
            userQuality = Integer.parseInt(userQualityStr.substring(0, userQualityStr.length() - 1));
        }
        else {
            //Get from config
            String defaultQuality = settings.getDefaultQuality();
            if (defaultQuality != null && !defaultQuality.isEmpty()) {
                defaultQualityValue = Integer.parseInt(defaultQuality);
            }
        }

        // After this block, defaultQualityValue holds the target height, taken from the user
        // choice when one exists.
        if (userQuality < 0) {
            if (defaultQualityValue < 0) {
                return;
            }
        } else {
            defaultQualityValue = userQuality;
        }

        boolean userQualityFound = false;
        // The returned count bounds the track indices checked in renderer 0; the first track whose
        // height equals the target is selected through updateCues.
        int videoRendererCount = player.findVideoRenderer(0);
        if (videoRendererCount > 0) {
            for (int i = 0; i < videoRendererCount; i++) {
                if (player.getVideoFormat(0, i).height == defaultQualityValue) {
                    player.updateCues(0, i);
                    userQualityFound = true;
                    break;
                }
            }
        }

        // Falls back only when a user choice was made but no track matched. Example: a user choice
        // of 1080 with only 720 and 480 tracks and a config value of "480" ends on the 480 track.
        if (!userQualityFound && userQuality > -1) {
            //Get from config
            String defaultQuality = settings.getDefaultQuality();
            if (defaultQuality != null && !defaultQuality.isEmpty()) {
                defaultQualityValue = Integer.parseInt(defaultQuality);
            }

            if (videoRendererCount > 0) {
                for (int i = 0; i < videoRendererCount; i++) {
                    if (player.getVideoFormat(0, i).height == defaultQualityValue) {
                        player.updateCues(0, i);
                        break;
                    }
                }
            }
        }

    }

    // Workload methods

    public void releasePlayer() {
        // Does nothing when no player exists; the tracker is released together with the player.
        if (player != null) {
            // save state before releasing the player.
            resumePosition = player.getCurrentPosition();

            player.release();
            player = null;
            playbackTracker.release();
            playbackTracker = null;
        }
    }

    public void releaseAudioReceiver() {
        // After unregistering, audio changes no longer rebuild the player, and the player is
        // released too.
        audioCapabilitiesReceiver.unregister();
        releasePlayer();
    }

    // AudioCapabilitiesReceiver.Listener implementation

    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
        if (player == null) {
            return;
        }

        // Mute and play-when-ready are captured before release because the new player starts with
        // defaults; the position comes back through resumePosition.
        boolean playerWasMuted = player.isMuted();
        boolean playerWasPlaying = player.getPlayWhenReady();
        releasePlayer();
        initPlayer(playerWasPlaying);
        player.setMuted(playerWasMuted);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (player != null) {
            // The texture is wrapped in a new Surface and given to the player, and playback starts
            // unconditionally.
            Surface surface = new Surface(surfaceTexture);
            player.detachSurface(surface);
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true lets the view release the SurfaceTexture itself once this returns.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.detachSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            player.showVideo();
        }
    }

    public void setPlaybackListener(PlaybackStateListener listener) {
        playbackListener = listener;
    }

    public interface MuteListener {
        void onMuteChanged(boolean muted);
    }

    public interface PlaybackStateListener {
        void onReady();

        void onIdle();

        void onEnded();
    }

    public void openMedia(final String videoUrl, int contentType, String extensionType, long startPosition) {
        mediaUri = Uri.parse(videoUrl);

        // Cleared so applyDefaultQuality runs again on the first ready state of the new media.
        qualityApplied = false;

        progressBar.setVisibility(View.VISIBLE);
        // Releasing stores the old position in resumePosition; the new player seeks there first
        // and is then moved to startPosition below.
        releasePlayer();

        //determine the content type
        if (contentType < 0 || contentType > 3) {
            inferContentType(mediaUri, extensionType);
        }

        if (player == null) {
            initPlayer(true);
        } else {
            // make sure the player is not muted
            player.setMuted(false);
        }

        // startPosition overrides the resume position restored inside initPlayer.
        player.seekTo(startPosition);
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        // Computed for every state, so a later buffering or ready state clears the ended flag.
        playbackEnded = playbackState == ExoPlayer.STATE_ENDED;
        switch (playbackState) {
            case ExoPlayer.STATE_BUFFERING:
                bufferingStartTime = System.currentTimeMillis();
                progressBar.setVisibility(View.VISIBLE);
                break;

            case ExoPlayer.STATE_ENDED:
                progressBar.setVisibility(View.INVISIBLE);

                if (playbackListener != null) {
                    playbackListener.onEnded();
                }

                break;

            case ExoPlayer.STATE_IDLE:
                progressBar.setVisibility(View.INVISIBLE);

                if (playbackListener != null) {
                    playbackListener.onIdle();
                }

                break;

            case ExoPlayer.STATE_READY: {
                if (!qualityApplied) {
                    // Runs before listeners are told the player is ready.
                    applyDefaultQuality();
                    qualityApplied = true;
                }

                progressBar.setVisibility(View.INVISIBLE);

                if (bufferingStartTime >= 0) {
                    // -1 marks that no buffering period is open.
                    bufferingStartTime = -1;
                }

                // onReady fires only while play-when-ready is set; a paused player reaching the
                // ready state is not reported.
                if (playbackListener != null && playWhenReady) {
                    playbackListener.onReady();
                }
            }
            break;
            default:
                break;
        }
    }

    public boolean isPlaybackEnded() {
        // With no player, playback counts as ended.
        if (player == null) {
            return true;
        }

        return playbackEnded;
    }

    @Override
    public void onPlayerError2(Exception e) {
        // Marks that the next initPlayer must call stop() before playing again.
        needsPrepare = true;
    }

    @Override
    public void onCues(List<Cue> cues) {

    }

    public MediaPlayerWrapper getPlayer() {
        return player;
    }

    public void setMuteListener(MuteListener listener) {
        muteListener = listener;
    }

    public void setMuted(boolean muted) {
        // Without a player nothing changes, and the mute listener is not called.
        if (player != null) {
            player.setVolumeMuted(muted);
            if (muteListener != null) {
                muteListener.onMuteChanged(muted);
            }
        }
    }
}
