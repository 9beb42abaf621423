/*
 * Builds an ExoPlayer for one URI and passes its playback events on to app listeners. load()
 * creates a fresh track selector and player, picks a media source from the URI's inferred content
 * type, attaches the player to the PlayerView, and starts playback with KPI and analytics logging
 * attached. The wrapper registers itself as the player's event listener. Player state changes and
 * errors go through notifyStateChanged, which calls StateListeners only when play-when-ready or
 * the playback state differs from the last pair it saw. The position, duration and state getters
 * return neutral values when no player exists, but several other methods read player or
 * trackSelector directly, so they need load() to have run first.
 */
package com.jalrolix.xemphim.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.audio.AudioListener;
import com.google.android.exoplayer2.audio.AuxEffectInfo;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.offline.FilteringManifestParser;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory;
import com.google.android.exoplayer2.source.hls.playlist.FilteringHlsPlaylistParserFactory;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoFrameMetadataListener;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.exoplayer2.video.spherical.CameraMotionListener;
import com.jalrolix.kpi_library.EventLogger;
import com.jalrolix.kpi_library.KpiLog;
import com.jalrolix.kpi_library.MediaInfos;
import com.jalrolix.xemphim.util.AppPreferences;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wraps one SimpleExoPlayer at a time, built by load(), and relays its events to the
 * StateListener, ErrorListener and CueListener set here. Calls made through the audio and video
 * methods below do not reach the player.
 */
public class MediaPlayerWrapper implements Player.EventListener {

    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();

    /**
     * Internal lifecycle markers: stop() sets STATE_PREPARED, while release() and player errors
     * set STATE_UNINITIALIZED, and stop() only calls player.stop() when the value equals
     * STATE_ENABLED.
     */
    private static final int STATE_UNINITIALIZED = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_ENABLED = 3;

    /**
     * Replaced by each load() with a non-null uri and stays null until then, so a null videoUri in
     * the constructor leaves the wrapper without a player.
     */
    private SimpleExoPlayer player;
    private boolean enabled = true;
    private int playerState;
    private DefaultTrackSelector trackSelector;
    /**
     * Reset to null in load() so the first onTracksChanged for a new player always counts its
     * track groups as new.
     */
    private TrackGroupArray lastTrackGroups;
    /**
     * Start as false and 0. ExoPlayer's playback states run from 1 (idle) to 4 (ended), so the
     * first notifyStateChanged always differs from them and always notifies.
     */
    private boolean lastPlayWhenReady;
    private int lastPlaybackState;
    /**
     * Iteration works on a snapshot, so a listener added during dispatch does not disturb the loop
     * that is running.
     */
    private final CopyOnWriteArrayList<StateListener> stateListeners;
    private ErrorListener errorListener;
    private CueListener cueListener;
    private DataSource.Factory dataSourceFactory;
    private PlayerView playerView;
    private DefaultTrackSelector.Parameters trackParameters;
    private Context context;
    private Activity activity;
    private boolean muted;
    /**
     * Written only by findVideoRenderer and keeps its last found value across calls.
     */
    int videoRendererIndex;
    public EventLogger eventLogger = null;
    private MediaInfos mediaInfos;
    public KpiLog kpiLog;

    public MediaPlayerWrapper(@Nullable Activity activity, Context context,
                              @Nullable DefaultDrmSessionManager drmSessionManager,
                              PlayerView playerView,
                              Uri videoUri, TextureView textureView, AspectRatioFrameLayout aspectRatioFrameLayout, MediaInfos mediaInfos) {
        this.mediaInfos = mediaInfos;
        this.context = context;
        this.activity = activity;
        this.playerView = playerView;
        this.stateListeners = new CopyOnWriteArrayList<>();
        // Builds and starts the player during construction, so with a non-null videoUri the player
        // exists as soon as the constructor returns.
        load(videoUri);
        com.jalrolix.xemphim.log.Logger2.logDebugTagged("FixBug", "MobiPlayerV2--player ===" + this.player);
    }

    public void setTrackSelector(DefaultTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    private DataSource.Factory createDataSourceFactory() {
        // A new factory is created on each load. Its user agent combines the app's package version
        // info with a fixed label.
        return new DefaultDataSourceFactory(context, Util.getUserAgent(context, "Myclip"));
    }

    public boolean isMuted() {
        return muted;
    }

    public void setPlayWhenReady(boolean shouldPlay) {
        if (player != null) {
            player.setPlayWhenReady(shouldPlay);
        }
    }

    /**
     * Returns 0 with no player. With a player whose duration is not yet known, ExoPlayer returns
     * C.TIME_UNSET instead.
     */
    public long getDuration() {
        SimpleExoPlayer exoPlayer = player;
        return exoPlayer != null ? exoPlayer.getDuration() : 0;
    }

    public KpiLog getKpiLog() {
        return kpiLog;
    }

    public boolean getPlayWhenReady() {
        SimpleExoPlayer exoPlayer = player;
        return exoPlayer != null && exoPlayer.getPlayWhenReady();
    }

    public int getPlaybackState() {
        SimpleExoPlayer exoPlayer = player;
        return exoPlayer != null ? exoPlayer.getPlaybackState() : Player.STATE_IDLE;
    }

    /**
     * Counts a seek only when a KPI logger exists, which load() creates only when mediaInfos was
     * non-null.
     */
    public void incrementSeekCount() {
        if (getKpiLog() != null) {
            getKpiLog().increaseSeekCount();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * playerState becomes STATE_PREPARED whether or not the player was stopped. Listeners are told
     * only if the player's reported state actually changed.
     */
    public void stop() {
        if (playerState == STATE_ENABLED) {
            if (player != null) {
                player.stop();
            }
        }
        playerState = STATE_PREPARED;
        notifyStateChanged();
    }

    /**
     * The player is released before its selector's parameters are saved, and the KPI logger is
     * told last.
     */
    public void release() {
        playerState = STATE_UNINITIALIZED;
        if (player != null)
            player.release();
        saveTrackParameters();
        if (kpiLog != null) {
            kpiLog.releasePlayer();
        }
    }

    /**
     * A null uri leaves every field untouched. Otherwise the previous player is not released here,
     * so callers release() before loading another URI.
     */
    public void load(Uri uri) {
        if (uri != null) {
            this.dataSourceFactory = createDataSourceFactory();
            ExoTrackSelection.Factory adaptiveTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            trackSelector = new DefaultTrackSelector(adaptiveTrackSelectionFactory);
            // Default parameters overwrite whatever release() saved into trackParameters.
            trackParameters = new DefaultTrackSelector.ParametersBuilder().build();
            trackSelector.setParameters(trackParameters);
            setTrackSelector(trackSelector);
            lastTrackGroups = null;
            player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
            player.addListener(this);
            playerView.setPlayer(player);
            MediaSource mediaSource = buildMediaSource(uri);
            // Preparing before the KPI logger and event logger are attached means events from this
            // point on reach only the listeners already added.
            player.prepare(mediaSource);
            if (mediaInfos != null) {
                // KPI logging is enabled only when media info was supplied; it observes the same
                // player and track selector.
                kpiLog = new KpiLog(player, activity, mediaInfos, trackSelector, "YOUR_KPI_APP_ID", "YOUR_KPI_SECRET", AppPreferences.getKpilogUrl(context), AppPreferences.getAliasMsisdn(context));
            }
            // Playback begins on its own as soon as the player reaches the ready state.
            player.setPlayWhenReady(true);
            player.addListener(this);
            eventLogger = new EventLogger(trackSelector);
            player.addAnalyticsListener(eventLogger);
            logRendererTypes();
        }
    }

    private MediaSource buildMediaSource(Uri uri) {
        // A null second argument makes the content type depend on the URI alone.
        return createMediaSource2(uri, null);
    }

    private MediaSource createMediaSource2(Uri uri, @Nullable String adsTagUrl) {
        // Types are inferred from the URI path; for example a path ending in .m3u8 gives TYPE_HLS,
        // .mpd gives TYPE_DASH, .ism gives TYPE_SS, and .mp4 falls through to TYPE_OTHER and a
        // progressive source.
        int type = Util.inferContentType(uri, adsTagUrl);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory)
                        .setManifestParser(new FilteringManifestParser<>(new DashManifestParser(), getStreamKeys(uri))).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory)
                        .setManifestParser(new FilteringManifestParser<>(new SsManifestParser(), getStreamKeys(uri))).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory)
                        .setPlaylistParserFactory(new FilteringHlsPlaylistParserFactory(new DefaultHlsPlaylistParserFactory(), getStreamKeys(uri))).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            default: {
                // Any type outside the four handled constants ends here with an
                // IllegalStateException.
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    public void setPlayerEventListener(PlayerEventListener listener) {
    }


    /**
     * Reads player directly, so it must only run once load() has created one. Example: pausing
     * while READY moves playWhenReady from true to false and notifies once, and a repeated READY
     * with the same flag notifies nobody.
     */
    private void notifyStateChanged() {
        boolean playWhenReady = player.getPlayWhenReady();
        int playbackState = getPlaybackState();
        // Only the last pair is stored, so two changes that cancel out between calls produce no
        // callback.
        if (lastPlayWhenReady != playWhenReady || lastPlaybackState != playbackState) {
            for (StateListener listener : stateListeners) {
                listener.onStateChanged(playWhenReady, playbackState);
            }
            lastPlayWhenReady = playWhenReady;
            lastPlaybackState = playbackState;
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        logRendererTypes();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        notifyStateChanged();
        logRendererTypes();
    }

    @Override
    public void onPositionDiscontinuity(@Player.DiscontinuityReason int reason) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, @Player.TimelineChangeReason int reason) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        logRendererTypes();
        // Uses reference comparison, so a new array instance counts as a change even when its
        // groups are equal.
        if (trackGroups != lastTrackGroups) {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
                    trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO);
                mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO);
            }
            lastTrackGroups = trackGroups;
        }
    }

    /**
     * Reads the current format straight from the player, so it needs load() to have built one.
     */
    public Format getVideoFormat(int trackType, int rendererIndex) {
        return player.getVideoFormat();
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    /**
     * The single ErrorListener is called first and each StateListener second. The state is then
     * reset, and notifyStateChanged reports the idle state ExoPlayer enters after an error, if
     * that differs from the last pair.
     */
    @Override
    public void onPlayerError(ExoPlaybackException e) {
        logRendererTypes();
        if (errorListener != null) {
            errorListener.onError(e);
        }
        for (StateListener stateListener : stateListeners) {
            stateListener.onPlayerError2(e);
        }
        playerState = STATE_UNINITIALIZED;
        notifyStateChanged();
    }

    @Override
    public void onRepeatModeChanged(@Player.RepeatMode int repeatMode) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onSeekProcessed() {
    }

    private void logRendererTypes() {
        // Returns early before load() and whenever the selector has not yet mapped tracks to
        // renderers.
        if (player == null) {
            return;
        }
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
                trackSelector != null ? trackSelector.getCurrentMappedTrackInfo() : null;
        if (mappedTrackInfo == null) {
            return;
        }
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(i);
            // Skip renderers that have no tracks.
            if (trackGroupArray.length != 0) {
                int trackType = player.getRendererType(i);
            }
        }
    }

    private List<StreamKey> getStreamKeys(Uri uri) {
        // Returns null, so the filtering parsers built in createMediaSource2 get no stream keys to
        // filter by.
        return null;
    }

    public void addFrameListener(FrameListener listener) {
    }

    public void setCueListener(CueListener listener) {
        this.cueListener = listener;
    }

    public void addAudioListener(AudioListener listener) {
    }

    public void removeAudioListener(AudioListener listener) {
    }

    public void setAudioAttributes(AudioAttributes audioAttributes) {
    }

    public void setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus) {
    }

    public AudioAttributes getAudioAttributes() {
        return null;
    }

    public void setVolume(float volume) {
    }

    public float getVolume() {
        return 0f;
    }

    public void setAuxEffectInfo(AuxEffectInfo auxEffectInfo) {
    }

    public void clearAuxEffectInfo() {
    }

    public int getAudioSessionId() {
        return 0;
    }

    @SuppressLint("WrongConstant")
    public int getVideoScalingMode() {
        return 0;
    }

    public void addVideoListener(VideoListener listener) {
    }

    public void removeVideoListener(VideoListener listener) {
    }

    public void setCameraMotionListener(CameraMotionListener listener) {
    }

    public void clearCameraMotionListener(CameraMotionListener listener) {
    }

    public void setVideoScalingMode(int videoScalingMode) {
    }

    public void setVideoSurface(@Nullable Surface surface) {
    }

    public void setVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
    }

    public void setVideoSurfaceView(SurfaceView surfaceView) {
    }

    public void setVideoTextureView(TextureView textureView) {
    }

    public void clearVideoSurface() {
    }

    public void clearVideoSurface(Surface surface) {
    }

    /**
     * Only forwards to setVideoVisible(false); the surface argument is not read.
     */
    public void detachSurface(Surface surface) {
        setVideoVisible(false);
    }

    public void clearVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
    }

    public void clearVideoSurfaceView(SurfaceView surfaceView) {
    }

    public void clearVideoTextureView(TextureView textureView) {
    }

    public void setVideoFrameMetadataListener(VideoFrameMetadataListener listener) {
    }

    public void clearVideoFrameMetadataListener(VideoFrameMetadataListener listener) {
    }

    private void setVideoVisible(boolean visible) {
    }

    public void addStateListener(StateListener listener) {
        // Duplicates are not checked, so a listener added twice is called twice per change.
        stateListeners.add(listener);
    }

    private void saveTrackParameters() {
        // Captures the selector's current parameters into trackParameters; the next load()
        // replaces them with defaults.
        if (trackSelector != null) {
            trackParameters = trackSelector.getParameters();
        }
    }

    /**
     * Changes only the player's volume (0 or 1) and not the muted flag, so isMuted() does not
     * reflect calls made here.
     */
    public void setVolumeMuted(boolean mute) {
        if (player != null) {
            if (mute) {
                player.setVolume(0f);
            } else {
                player.setVolume(1f);
            }
        }
    }

    public long getCurrentPosition() {
        SimpleExoPlayer exoPlayer = player;
        return exoPlayer != null ? exoPlayer.getCurrentPosition() : 0;
    }

    /**
     * Does nothing when the flag is unchanged. Neither branch changes player volume: updateCues
     * receives TRACK_TYPE_DEFAULT, which never matches the video check, so no cues are sent from
     * here.
     */
    public void setMuted(boolean muted) {
        if (this.muted == muted) {
            return;
        }
        this.muted = muted;
        if (muted) {
            updateCues(C.TRACK_TYPE_DEFAULT, -1);
            showVideo();
        } else {
            updateCues(C.TRACK_TYPE_DEFAULT, 0);
        }
    }

    public void seekTo(long val) {
        SimpleExoPlayer exoPlayer = player;
        if (exoPlayer != null) {
            exoPlayer.seekTo(val);
        }
    }

    public void updateCues(int trackType, int trackRendererIndex) {
        SimpleExoPlayer exoPlayer = player;
        // A renderer type is read only when a player exists and the index is non-negative;
        // otherwise -1.
        int type = exoPlayer != null && trackRendererIndex >= 0 ? exoPlayer.getRendererType(trackRendererIndex) : -1;

        // Cues are cleared only for a video request with a negative index:
        // updateCues(C.TRACK_TYPE_VIDEO, -1) sends an empty list, while
        // updateCues(C.TRACK_TYPE_VIDEO, 0) sends nothing.
        if (trackType == C.TRACK_TYPE_VIDEO && trackRendererIndex < 0) {
            if (cueListener != null) {
                cueListener.onCues(Collections.emptyList());
            }
        }
    }

    /**
     * The argument is shadowed by the field and not used in the search. Requires trackSelector to
     * be set. Returns 0 without touching the field when no mapping exists yet.
     */
    public int findVideoRenderer(int videoRendererIndex) {
        MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (trackInfo == null) {
            return 0;
        }
        // The last video renderer with tracks wins. If none is found, the previous field value is
        // returned; for example, a video renderer with tracks at index 1 yields 1.
        for (int i = 0; i < trackInfo.getRendererCount(); i++) {
            TrackGroupArray trackGroupArray = trackInfo.getTrackGroups(i);
            // Skip renderers that have no tracks.
            if (trackGroupArray.length != 0) {
                int trackType = player.getRendererType(i);
                switch (trackType) {
                    case C.TRACK_TYPE_AUDIO:
                        break;
                    case C.TRACK_TYPE_VIDEO:
                        this.videoRendererIndex = i;
                        break;
                }
            }
        }
        return this.videoRendererIndex;
    }

    public void showVideo() {
        setVideoVisible(true);
    }

    /**
     * onStateChanged carries ExoPlayer's Player.STATE_* values. onPlayerError2 receives the
     * playback exception before the state notification that follows an error.
     */
    public interface StateListener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError2(Exception error);
    }

    public interface PlayerEventListener {
    }

    /**
     * Only one is held; setErrorListener replaces any earlier one, and it is called ahead of the
     * state listeners.
     */
    public interface ErrorListener {
        void onError(Exception error);
    }

    /**
     * In this class it only receives an empty list, sent from updateCues.
     */
    public interface CueListener {
        void onCues(List<Cue> cues);
    }

    public interface FrameListener {
    }
}
