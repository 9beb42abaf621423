/*
 * Wraps an AltiPlayerWrapper in a SurfaceView so that HLS streams can be opened, played, paused
 * and released from the UI. setDataSource builds a player URI and starts a PlaybackThread. That
 * thread opens the URI off the main thread, then posts back to attach the current surface and mark
 * the view prepared. The public controls only post codes to ControlHandler, which runs them on its
 * looper, while view changes such as background, visibility and fixed size go through UiHandler
 * codes. The prepared flag gates controls and queries, and a self-rescheduling DelayHandler tick
 * reports the position to the PlayerEventListener about once per second.
 */
package com.jalrolix.xemphim.media.alticast;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.alticast.media.AltiPlayer;
import com.alticast.media.AltiPlayerListener;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.media.alticast.player.PlayerEventListener;

/**
 * Listens to both the MediaPlayer and the AltiPlayer callback sets; the MediaPlayer completion,
 * error and size callbacks forward to their AltiPlayer counterparts, so both share one handling.
 */
public class VideoPlayback extends SurfaceView implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnVideoSizeChangedListener,
        AltiPlayerListener, SurfaceHolder.Callback {


    /**
     * Latest surface from the holder callback, or null once it is destroyed; preparation checks it
     * and releases the player when no surface is present.
     */
    private Surface surface;

    /**
     * Thread running the most recent open; a new setDataSource interrupts it before replacing it.
     */
    private PlaybackThread playbackThread;

    private AltiPlayerWrapper player;

    /**
     * Player-specific URI built by setDataSource; it must be set before any prepare runs, since
     * both prepare paths call toString on it.
     */
    private Uri sourceUri;

    /**
     * Never null: setCallback swaps null for the no-op listener, so callback calls need no guard.
     */
    private PlayerEventListener callback = new NoOpCallback();

    /**
     * Created at field initialization, so it binds to the looper of the constructing thread; it
     * carries the progress ticks.
     */
    private DelayHandler delayHandler = new DelayHandler();

    /**
     * Mode given to setDataSource; 1 selects the hlsvod URI and the near-end stop in the progress
     * tick, and the value is handed to player.play.
     */
    private int playMode;

    /**
     * Sent as the srcdata_timeout query value in both URI forms.
     */
    private String srcdataTimeout = String.valueOf(54);

    /**
     * player prepared
     */
    private boolean prepared = false;

    /**
     * playback paused
     */

    private boolean paused = false;

    private UiHandler uiHandler = null;

    /**
     * -1 means unset; the first size change records the view's current width here, and later calls
     * keep that value.
     */
    private int videoWidth = -1;

    /**
     * Receives control codes: 0 prepare, 1 start, 2 resume, 3 pause, 4 release, 5 pause without
     * the listener call.
     */
    private ControlHandler controlHandler = null;


    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onPrepare(int depth) {

    }

    /**
     * When rendering starts, the listener gets onStop and the black background set during
     * preparation is cleared to transparent, so the video shows through.
     */
    @Override
    public void onVideoRenderingStarted(int left, int right) {
        callback.onStop();
        uiHandler.sendEmptyMessage(2);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Keeps the new surface for the next preparation; if the player is already prepared, the
     * surface is attached at once, which covers a surface recreated during playback.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder.getSurface();
        if (VideoPlayback.this
                .isPrepared()) {
            player.setSurface(surface);
        }
    }

    /**
     * Only drops the reference; a later preparation that finds null releases the player instead of
     * playing.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
    }

    /**
     * Every constructor ends in initialize, which must run before any other call because it
     * creates the handlers and the player.
     */
    public VideoPlayback(Context context,
                         AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public VideoPlayback(Context context,
                         AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public VideoPlayback(Context context) {
        super(context);
        initialize();
    }

    /**
     * The no-argument Handler constructors bind UiHandler and ControlHandler to the looper of the
     * thread constructing the view; the player is built on the application context.
     */
    private void initialize() {
        uiHandler = new UiHandler();
        getHolder().addCallback(this);
        player = new AltiPlayerWrapper(getContext().getApplicationContext());
        controlHandler = new ControlHandler();
    }

    private void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    /**
     * Returns 0 until prepared, so the tick and callers never query a player that has not been
     * opened.
     */
    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    /**
     * Applies view changes on its looper: 0/1 keep-screen-on on/off, 2 transparent background, 3
     * black background, 4 visible, 5 invisible, 6 fixed surface size of arg1 by arg2.
     */
    protected class UiHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    setKeepScreenOn(true);
                    break;

                case 1:
                    setKeepScreenOn(false);
                    break;

                case 2:
                    setBackgroundColor(
                            getContext().getResources().getColor(
                                    android.R.color.transparent));
                    break;

                case 3:
                    setBackgroundColor(
                            getContext().getResources().getColor(
                                    android.R.color.black));
                    break;

                case 4:
                    setVisibility(View.VISIBLE);
                    break;

                case 5:
                    setVisibility(View.INVISIBLE);
                    break;

                case 6:
                    getHolder().setFixedSize(
                            msg.arg1, msg.arg2);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Clears prepared, which stops queries and controls from reaching the player, then reports to
     * the listener through onStart.
     */
    @Override
    public void onComplete() {
        VideoPlayback.this.setPrepared(false);
        callback.onStart();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        onComplete();
    }

    /**
     * Returning false tells MediaPlayer the error was not handled, so MediaPlayer goes on to call
     * its completion listener.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        onError(what, extra);
        return false;
    }

    /**
     * Only the extra code reaches the listener; what is dropped.
     */
    @Override
    public void onError(int what, int extra) {
        callback.onError(extra);
    }

    /**
     * Marks the view ready so that start, pause, resume, seek and position queries act; both
     * prepare paths call it with null.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        setPrepared(true);
        callback.onPrepared();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        onVideoSizeChanged(width, height);
    }

    /**
     * Resizes the surface only when software decoding is used and the recorded width is positive.
     */
    @Override
    public void onVideoSizeChanged(int width, int height) {
        // Captured once at the first call; if the view reports 0 then, the value stays 0 and later
        // size changes skip the resize.
        if (videoWidth == -1) {
            videoWidth = getWidth();
        }

        if (!player.isHwDecoderUsed()) {
            if (videoWidth > 0) {
                // Hide, show, then set the fixed size; UiHandler handles the three messages in
                // this order.
                uiHandler.sendEmptyMessage(5);
                uiHandler.sendEmptyMessage(4);
                Message st = uiHandler.obtainMessage();
                st.what = 6;
                st.arg1 = width;
                st.arg2 = height;
                uiHandler.sendMessage(st);
            }
        }
    }

    /**
     * Runs on each tick, reports the position and schedules the next tick at the following whole
     * second; for example, position 12345 gives 1000 - 345 = 655 ms.
     */
    private void scheduleProgressUpdate() {
        // In mode 1 ticking stops within 2000 ms of the end: duration 60000 and position 58500
        // schedule no tick. When unprepared both values read 0, and 0 < -2000 fails, so ticking
        // stops as well.
        if (playMode == 1) {
            int delayMillis = getCurrentPosition();
            if (getCurrentPosition() < getDuration() - 2000) {
                sendDelayedTick(1000 - (delayMillis % 1000));
                callback.onBuffering(delayMillis);
            }
        } else {
            // Other modes keep ticking until cancelled, even when unprepared, where the position
            // reads 0 and the delay is 1000.
            int delayMillis = getCurrentPosition();
            sendDelayedTick(1000 - (delayMillis % 1000));
            callback.onBuffering(delayMillis);
        }
    }

    /**
     * Obtained messages keep what at 0, which is what cancelDelayedMessages removes; obj carries
     * the view because DelayHandler is static.
     */
    private void sendDelayedTick(long delayMillis) {
        Message msg = Message.obtain();
        msg.obj = this;
        delayHandler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Static and holds no view reference; each message names its target view in obj.
     */
    private static class DelayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ((VideoPlayback) msg.obj)
                    .scheduleProgressUpdate();
        }
    }

    /**
     * Removes every pending tick, since all ticks are sent with what 0.
     */
    private void cancelDelayedMessages() {
        delayHandler.removeMessages(0); // tick
    }

    /**
     * Interrupts any earlier open thread, hands the current prepared flag to the new thread, and
     * clears prepared so controls are ignored until the new source is ready.
     */
    private void startPlaybackThread() {
        Logger2.logDebugTagged("playertag", "VideoPlaye");
        if (playbackThread != null) {

            playbackThread.interrupt();
        }

        playbackThread = new PlaybackThread(prepared);
        playbackThread.start();

        VideoPlayback.this.setPrepared(false);
    }

    /**
     * Queued as code 4: clears prepared, releases the player, blacks the view, drops ticks and
     * audio focus.
     */
    public void release() {
        controlHandler.sendEmptyMessage(4);
    }

    public void resume() {
        controlHandler.sendEmptyMessage(2);
    }

    public void start() {
        controlHandler.sendEmptyMessage(1);
    }

    public void pause() {
        controlHandler.sendEmptyMessage(3);
    }

    public VideoPlayback setCallback(PlayerEventListener callback) {
        this.callback = callback == null ? new NoOpCallback() : callback;
        return this;
    }

    /**
     * Builds the player URI from uri and starts opening it; radio is used only in mode 1, as
     * start_file_offset.
     */
    public VideoPlayback setDataSource(Uri uri, int playMode, int radio) {

        // Mode 1 uses the hlsvod scheme with duration 100000; other modes send start offset 0 and
        // duration 0.
        if (playMode == 1) {
            // The whole source URI string becomes the encoded authority, ahead of the fixed query
            // parameters.
            sourceUri = new Uri.Builder().scheme("hlsvod").encodedAuthority(uri.toString())
                    .appendQueryParameter("content_id", "0").appendQueryParameter("start_file_offset",
                            String.valueOf(radio)).appendQueryParameter("duration", "100000")
                    .appendQueryParameter("settlement_type", "1")
                    .appendQueryParameter("ad", "0")
                    .appendQueryParameter("user_pin", "0")
                    .appendQueryParameter("payment_type", "0")
                    .appendQueryParameter("hls_max_bw", "0")
                    .appendQueryParameter("hls_default_bw", "0")
                    .appendQueryParameter("srcdata_timeout", srcdataTimeout)
                    .appendQueryParameter("video_start_frame_count", "45").build();
        } else {
            String strScheme = "hls";
            // hlslive replaces hls when AltiPlayer.mCpuArchitecture equals 3.
            if (AltiPlayer.mCpuArchitecture == 3) {
                strScheme = "hlslive";
            }

            sourceUri = new Uri.Builder().scheme(strScheme).encodedAuthority(uri.toString())
                    .appendQueryParameter("content_id", "0").appendQueryParameter("start_file_offset",
                            "0").appendQueryParameter("duration", "0")
                    .appendQueryParameter("settlement_type", "1")
                    .appendQueryParameter("ad", "0")
                    .appendQueryParameter("user_pin", "0")
                    .appendQueryParameter("payment_type", "0")
                    .appendQueryParameter("hls_max_bw", "0")
                    .appendQueryParameter("hls_default_bw", "0")
                    .appendQueryParameter("srcdata_timeout", srcdataTimeout)
                    .appendQueryParameter("video_start_frame_count", "45").build();
        }

        // Stored after the URI is built and before the thread starts, so the tick and play see the
        // new mode.
        this.playMode = playMode;

        startPlaybackThread();

        return this;
    }

    /**
     * Ignored until prepared; the long is cast to int, so values above Integer.MAX_VALUE wrap.
     */
    public void seekTo(long ms) {
        if (!prepared) {
            return;
        }

        player.seekTo((int) ms);
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Returns false while unprepared without asking the player.
     */
    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    /**
     * Default listener that ignores every event.
     */
    private static class NoOpCallback implements PlayerEventListener {

        @Override
        public void onBuffering(int ms) {
        }

        @Override
        public void onError(int code) {
        }

        @Override
        public void onPrepared() {

        }

        @Override
        public void onStart() {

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
    }

    /**
     * Runs on a PlaybackThread and is synchronized on the view, so overlapping threads open one at
     * a time. It blacks the view, resets the player and opens the URL; a negative result goes to
     * onError and preparation stops.
     */
    private synchronized void prepareSource(boolean prepared) {
        uiHandler.sendEmptyMessage(3);
        player.release();
        player.setListener(VideoPlayback.this);
        final int result = player.openUrl(sourceUri.toString());
        if (result < 0) {
            callback.onError(result);
            return;
        }
        // The size is read here but applied by the posted runnable on the view's thread, which
        // also reads the surface.
        final int width = player.getVideoWidth();
        final int height = player.getVideoHeight();

        VideoPlayback.this.post(new Runnable() {
            @Override
            public void run() {
                onVideoSizeChanged(width, height);
                // With no surface the player is released rather than left open, and prepared stays
                // false.
                if (surface == null) {
                    VideoPlayback.this
                            .release();
                    return;
                }

                player.setSurface(surface);
                VideoPlayback.this.onPrepared(null);
            }
        });

    }

    /**
     * Runs one prepareSource with the prepared flag captured when the thread was created.
     */
    public class PlaybackThread extends Thread {

        boolean preparing;

        PlaybackThread(boolean preparing) {
            this.preparing = preparing;
        }

        @Override
        public void run() {
            prepareSource(preparing);
        }
    }

    /**
     * Runs control codes one at a time on its looper, in the order they were sent.
     */
    public class ControlHandler extends Handler {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Same open sequence as prepareSource, but it runs on this looper, resets the
                // player only when obj is true, and starts playback after attaching the surface.
                case 0:
                    Logger2.logDebugTagged("playertag", "handleMessage PREPARE");
                    // Unboxing requires msg.obj to be a non-null Boolean.
                    boolean preparing = (Boolean) msg.obj;
                    if (preparing) {
                        setBackgroundColor(getContext().getResources().getColor(android.R.color.black));
                        player.release();
                    }
                    player.setListener(VideoPlayback.this);

                    int result = player.openUrl(sourceUri.toString());

                    if (result < 0) {
                        VideoPlayback.this
                                .callback.onError(result);
                        return;
                    }
                    final int width = player.getVideoWidth();
                    final int height = player.getVideoHeight();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            VideoPlayback.this.onVideoSizeChanged(width, height);
                            if (surface == null) {
                                VideoPlayback.this
                                        .release();
                                return;
                            }
                            player.setSurface(surface);
                            VideoPlayback.this.onPrepared(null);
                            VideoPlayback.this.start();
                        }
                    });

                    break;

                case 1:
                    Logger2.logDebugTagged("playertag", "handleMessage START");
                    // Start, pause, resume and code 5 all do nothing before prepared is set.
                    if (!prepared) {
                        break;
                    }

                    paused = false;
                    player.play(playMode);
                    callback.onResume();
                    // The pending tick is replaced by one due in 1000 ms, so only one tick chain
                    // runs.
                    cancelDelayedMessages();
                    sendDelayedTick(1000L);

                    ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE))
                            .requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                                    AudioManager.AUDIOFOCUS_GAIN);

                    setKeepScreenOn(true);
                    break;

                case 4:
                    Logger2.logDebugTagged("playertag", "handleMessage RELEASE");
                    // Cleared first, so later controls and position reads stop reaching the
                    // released player.
                    VideoPlayback.this.setPrepared(false);
                    player.release();
                    uiHandler.sendEmptyMessage(3);
                    player.setListener(null);
                    cancelDelayedMessages();
                    ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE))
                            .abandonAudioFocus(audioFocusListener);
                    setKeepScreenOn(false);
                    break;

                case 3:
                    if (!prepared) {
                        break;
                    }
                    // A second pause is skipped, so onPause and the focus abandonment happen once
                    // per pause.
                    if (!paused) {
                        paused = true;
                        player.pause();
                        callback.onPause();
                        cancelDelayedMessages();

                        ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE))
                                .abandonAudioFocus(audioFocusListener);
                        setKeepScreenOn(false);
                    }
                    break;

                case 2:
                    if (!prepared) {
                        break;
                    }
                    // Does not check paused, so it reports onResume and restarts the tick even
                    // while playing.
                    paused = false;
                    player.resume();
                    callback.onResume();
                    cancelDelayedMessages();
                    sendDelayedTick(1000L);

                    ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE))
                            .requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                                    AudioManager.AUDIOFOCUS_GAIN);

                    setKeepScreenOn(true);
                    break;

                case 5:
                    if (!prepared) {
                        break;
                    }

                    // Pauses without onPause and without cancelling ticks, and the screen is kept
                    // on.
                    if (!paused) {
                        paused = true;
                        player.pause();

                        ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE))
                                .abandonAudioFocus(audioFocusListener);
                        setKeepScreenOn(true);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * On permanent focus loss it gives up focus and queues a normal pause (code 3); other focus
     * changes are ignored.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        AudioManager am = (AudioManager) getContext()
                                .getSystemService(Context.AUDIO_SERVICE);
                        am.abandonAudioFocus(this);
                        VideoPlayback.this.pause();
                    }
                }
            };
}
