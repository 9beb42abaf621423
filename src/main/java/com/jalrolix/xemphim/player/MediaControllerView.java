/*
 * Builds the on-screen playback controls as a full-size overlay placed inside an anchor view
 * group, and turns touches, keys, seek-bar drags and double-tap gestures into calls on a
 * PlayerController2. setAnchorView inflates the layout, bindViews looks up each widget and wires
 * the listeners, and from then on showController and hideControls switch the controls on and off.
 * While the controls are up, a ControllerHandler runs delayed messages: one hides the controls
 * after a timeout, and another redraws the progress bar and time labels on each tick. The shared
 * flags controllerVisible, userSeeking and locked decide whether ticks keep running and whether
 * progress is redrawn, and a separate Handler updates a wall clock every second.
 * setPlayerController must be called before setAnchorView, because binding registers a listener on
 * the controller.
 */
package com.jalrolix.xemphim.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.DoubleTapGestureListener;
import com.jalrolix.xemphim.common.view.DoubleTapView;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.common.view.SeekDirectionView;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.util2.BoxLayoutUtils;
import com.jalrolix.xemphim.util2.DeviceUtils;
import com.jalrolix.xemphim.util2.ImageLoader;
import com.jalrolix.xemphim.util2.OrientationHelper;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;

public class MediaControllerView extends FrameLayout {

    private boolean offlineMode, showPreview;
    private Activity activity;
    private View controlContainer;
    private View bottomControllerView;
    protected PlayerController2 playerController;
    public ImageView pauseButton;
    /**
     * True while the user drags the seek bar or a double-tap seek is in progress; it stops
     * updateProgress from overwriting the thumb and stops the progress tick from rescheduling
     * itself.
     */
    private boolean userSeeking;
    private ViewGroup anchorView;
    private LinearLayout progressTimeLayout, episodeLayout, qualityLayout, nextEpisodeLayout;
    private View infoLayout;
    private ImageView backButton;
    private FontTextView clockText, titleText;
    private Handler handler;
    /**
     * When true, user drags still move the thumb but no seek progress is reported to
     * seekChangeListener.
     */
    private boolean ignoreProgressChange = false;
    /**
     * Set by applyLockedState; showController then shows the locked layout instead of redrawing
     * progress.
     */
    private boolean locked = false;
    /**
     * Tracks whether the controls are shown; hideControls clears it and the first showController
     * call after that sets it again.
     */
    private boolean controllerVisible;
    /**
     * Last inflated controller layout; onFinishInflate rebinds it if it already exists.
     */
    private View inflatedView = null;


    /**
     * Runs on the UI thread and inflates a fresh controller layout on every call. It first
     * detaches this view from any previous parent, because Android refuses to add a view that
     * still has a parent. The controls start hidden.
     */
    public void setAnchorView(ViewGroup view) {
        anchorView = view;
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(MediaControllerView.this);
                }
                View v = inflateController();
                addView(v, frameParams);
                FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
                anchorView.addView(MediaControllerView.this, tlp);
                hideControls();
            }
        });
    }

    /**
     * Callbacks for the seek bar: onSeekProgress receives the target position in milliseconds
     * during a drag, and onSeekTracking is called only when showPreview is set.
     */
    public interface SeekChangeListener {
        void onSeekProgress(SeekBar seekBar, int timeMilis);

        void onSeekTracking(boolean seeking);

    }

    /**
     * Notified when a seek-bar drag begins.
     */
    public interface HandleInputTraceListener {
        void onTrace();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With no controller, every key is consumed and nothing happens. Only the first
        // ACTION_DOWN of a press acts, so key repeats and key-up events are swallowed without
        // toggling twice.
        int keyCode = event.getKeyCode();

        if (playerController == null) {
            return true;
        }
        final boolean uniqueDown = event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (uniqueDown) {
                togglePlayPause();
                showController(3000);
                if (playerController != null) {
                    playerController.showPlaybackUi();
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (uniqueDown && !playerController.isPlaying()) {
                playerController.start();
                if (playerController != null) {
                    playerController.refreshControls();
                }
                showController(3000);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (uniqueDown && playerController.isPlaying()) {
                playerController.pause();
                if (playerController != null) {
                    playerController.refreshControls();
                }
                showController(3000);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            return super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_MENU) {
            if (uniqueDown) {
                hideControls();
            }
            return true;
        }

        // Any other key shows the controls for 3 s and is then dispatched normally.
        showController(3000);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Drawable progressThumb = ImageLoader.getDrawableCompat(activity, R.drawable.ic_player_circle);
        progressBar.setThumb(progressThumb);
        int or = newConfig.orientation;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (inflatedView != null) {
            bindViews(inflatedView);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (progressBar != null) {
            progressBar.setEnabled(enabled);
        }
        ensureReady();
        super.setEnabled(enabled);
    }

    /**
     * Stores the activity for UI-thread work and resources, and creates the orientation listener
     * without enabling it.
     */
    public MediaControllerView(Activity context) {
        this(context, null);
    }

    public MediaControllerView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        activity = context;
        setupOrientationListener(context);
    }


    /**
     * Any touch on the overlay shows the controls for 3 s, and the event is always consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        showController(3000);
        return true;
    }

    /**
     * Removes the clock callback before posting it again, so that attaching again never starts a
     * second one-second loop.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.post(runnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Shows the controls but returns false, so the trackball event still reaches other handlers.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        showController(3000);
        return false;
    }

    public void setHandleInputTraceListener(HandleInputTraceListener listener) {
        handleInputTraceListener = listener;
    }

    /**
     * The player argument is not used; it only refreshes the controls, so a controller must
     * already be set.
     */
    public void setMediaPlayer(MediaPlayerWrapper player) {
        playerController.refreshControls();
    }

    public void setMediaPlayerView(PlayerView player) {
        playerController.refreshControls();
    }

    public void setPlayerController(PlayerController2 controller) {
        playerController = controller;
    }

    public void setProgressTimeLayoutVisibility(int visibility) {
        progressTimeLayout.setVisibility(visibility);
    }

    public void setSeekChangeListener(SeekChangeListener listener) {
        seekChangeListener = listener;
    }

    /**
     * Decides whether seekChangeListener receives onSeekTracking at the start and end of a drag.
     */
    public void setShowPreview(boolean showPreview) {
        this.showPreview = showPreview;
    }

    /**
     * Clock loop, started by bindViews and onAttachedToWindow on the UI-thread handler.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // h gives hours 1–12, so just after noon shows as 12:05 PM.
            @SuppressLint("SimpleDateFormat") String strDate = new SimpleDateFormat("h:mm a", Locale.getDefault()).format(Calendar.getInstance().getTime());
            if (clockText != null) {
                clockText.setText(strDate);
            }
            // Reposts itself every second. It stops when the back button removes the callback or
            // the view is detached from the window.
            handler.postDelayed(this, 1000);
        }
    };
    private StringBuilder formatBuilder;
    private Formatter formatter;
    private FontTextView currentTimeText, endTimeText;
    private TextView rewindTimeText, forwardTimeText;
    private ImageView forwardIcon, rewindIcon;
    public DoubleTapView rewindTapView, forwardTapView;
    private SeekDirectionView seekRewindView, seekForwardView;
    private SeekChangeListener seekChangeListener;
    private HandleInputTraceListener handleInputTraceListener;
    private OrientationHelper orientationListener;

    /**
     * Built during field initialisation, when locked is still false, so fast refresh starts off.
     */
    private ControllerHandler controllerHandler = new ControllerHandler(this, ignoreProgressChange, locked);

    /**
     * Holds the view only through a WeakReference, so queued messages do not keep a discarded
     * controller alive; messages are dropped once the view is gone or has no player.
     */
    private static class ControllerHandler extends Handler {
        private final WeakReference<MediaControllerView> controllerRef;
        private boolean fastRefresh;

        ControllerHandler(MediaControllerView controllerView, boolean ignoreProgressChange, boolean locked) {
            fastRefresh = locked;
            controllerRef = new WeakReference<>(controllerView);
        }

        public void setFastRefresh(boolean fastRefresh) {
            this.fastRefresh = fastRefresh;
        }

        // 1: hide the controls, 2: refresh progress every second, 3: refresh progress every 100 ms
        @Override
        public void handleMessage(Message msg) {
            MediaControllerView controllerView = controllerRef.get();
            if (controllerView == null || controllerView.playerController == null) {
                return;
            }
            long pos;
            switch (msg.what) {
                case 1:
                    controllerView.hideControls();
                    controllerView.showBottomBar();
                    break;

                // Each tick is aimed at the next whole second of playback. With position 3400 ms
                // the next tick comes 1000 − 400 = 600 ms later. In fast-refresh (locked) mode
                // progress is not redrawn; pos is fixed at 1000, so ticks come every 1000 ms.
                case 2:
                    pos = fastRefresh ? 1000 : controllerView.updateProgress();
                    // The loop continues only while visible, playing and not seeking;
                    // showController and the seek methods restart it with a fresh message 2.
                    if (!controllerView.userSeeking && controllerView.controllerVisible && controllerView.playerController.isPlaying()) {
                        msg = obtainMessage(2);
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
                case 3:
                    // Same loop on a 100 ms grid: position 3450 gives a 50 ms delay.
                    pos = controllerView.updateProgress();
                    if (!controllerView.userSeeking && controllerView.controllerVisible && controllerView.playerController.isPlaying()) {
                        msg = obtainMessage(3);
                        sendMessageDelayed(msg, 100 - (pos % 100));
                    }
                    break;
            }
        }
    }


    private SeekBar progressBar;

    /**
     * Needs bindViews to have run. INVISIBLE keeps the space those buttons take in the layout, and
     * passing false leaves their visibility unchanged.
     */
    public void setOfflineMode(boolean offlineMode) {
        this.offlineMode = offlineMode;
        if (offlineMode) {
            episodeLayout.setVisibility(View.INVISIBLE);
            qualityLayout.setVisibility(View.INVISIBLE);
            nextEpisodeLayout.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Hides all time labels and pins the bar at 1000, the end of its 0–1000 scale. It also
     * disables dragging and switches the tick to fast-refresh mode so it no longer reads the
     * position.
     */
    private void applyLockedState() {
        locked = true;
        controllerHandler.setFastRefresh(locked);
        timeSignText.setVisibility(View.GONE);
        endTimeText.setVisibility(View.GONE);
        currentTimeText.setVisibility(View.GONE);
        progressBar.setProgress(1000);
        progressBar.setEnabled(false);
        progressBar.setAlpha(0.7f);
        progressBar.setThumb(activity.getResources().getDrawable(R.drawable.ic_player_circle));
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        private void seekToProgress(SeekBar seekBar, int progress) {
            PlayerController2 player = playerController;
            if (player == null) {
                return;
            }
            // Turns a 0–1000 thumb value into milliseconds: a 600000 ms video with progress 250
            // gives 600 × 250 = 150000 ms. The end label shows the time that would remain at that
            // point.
            long duration = playerController.getDuration() / 1000L;
            long newposition = duration * progress;
            if (endTimeText != null) {
                endTimeText.setText(formatTime(playerController.getDuration() - newposition));
            }
            if (seekChangeListener != null) {
                seekChangeListener.onSeekProgress(seekBar, (int) newposition);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            Logger2.logDebugTagged("cuongtt", "kpixx onStartTrackingTouch CustomMediaController");
            if (handleInputTraceListener != null) {
                handleInputTraceListener.onTrace();
            }
            // A one-hour timeout keeps the controls up for the whole drag. Stopping the tick and
            // setting userSeeking keeps playback updates from moving the thumb under the finger.
            showController(3600000);
            if (seekChangeListener != null && showPreview) {
                seekChangeListener.onSeekTracking(true);
            }
            userSeeking = true;
            controllerHandler.removeMessages(2);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromuser) {
            // Changes made by updateProgress call setProgress with fromuser false and are ignored
            // here, so only drags report seek progress.
            if (!fromuser) {
                return;
            }
            if (!ignoreProgressChange) {
                seekToProgress(seekBar, progress);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            onSeekFinished(seekBar);
            if (seekChangeListener != null && showPreview) {
                seekChangeListener.onSeekTracking(false);
            }
        }
    };

    /**
     * Seeks only if the player is ready; otherwise the drag just ends without seeking. Position =
     * duration × progress / 1000, so 120000 ms at progress 500 seeks to 60000 ms. Afterwards it
     * redraws, shows the controls for 3 s and restarts the tick.
     */
    private void onSeekFinished(SeekBar seekBar) {
        userSeeking = false;
        PlayerController2 player = playerController;
        if (player != null && player.isReady()) {
            long duration = playerController.getDuration();
            long newposition = (duration * progressBar.getProgress()) / 1000L;
            playerController.seekTo((int) newposition);
            updateProgress();
            if (playerController != null) {
                playerController.refreshControls();
            }
            showController(3000);
            controllerHandler.sendEmptyMessage(2);
        }
    }

    /**
     * Total double-tap seek built up in each direction; it is applied when the seek overlay for
     * that direction closes.
     */
    long pendingForwardSeekMs = 0, pendingRewindSeekMs = 0;

    public void seekForward(long timeSeek) {
        Logger2.logDebugTagged("minhpc", "seek forward===" + timeSeek);
        PlayerController2 player = playerController;
        if (player == null) {
            return;
        }
        // Clamped to the duration: at 95000 ms of 100000, a 10000 ms step seeks to 100000.
        long pos = playerController.getCurrentPosition() + timeSeek;
        if (pos < playerController.getDuration()) {
            playerController.seekTo(pos);
        } else {
            playerController.seekTo(playerController.getDuration());
        }
        updateProgress();
        if (playerController != null) {
            playerController.refreshControls();
        }
        controllerHandler.sendEmptyMessage(2);
    }

    public void seekBackward(long timeSeek) {
        PlayerController2 player = playerController;
        if (player == null) {
            return;
        }
        long pos = playerController.getCurrentPosition();
        // Clamped at zero: at 4000 ms, a 10000 ms step seeks to 0.
        if (pos <= timeSeek) {
            playerController.seekTo(0);
        } else {
            playerController.seekTo((int) (pos - timeSeek));
        }
        updateProgress();
        if (playerController != null) {
            playerController.refreshControls();
        }
        controllerHandler.sendEmptyMessage(2);
    }

    public void hideControls() {
        // Does nothing before an anchor is set. Removing message 2 stops the progress tick, and
        // controllerVisible is cleared even if hiding throws.
        if (anchorView == null) {
            return;
        }
        try {
            progressTimeLayout.setVisibility(View.INVISIBLE);
            if (playerController != null) {
                playerController.hideControls();
            }
            controlContainer.setVisibility(View.INVISIBLE);
            infoLayout.setVisibility(GONE);
            controllerHandler.removeMessages(2);
        } catch (IllegalArgumentException ex) {
            Logger2.logTaggedException("CustomMediaController", "hide--" + ex.toString(), ex);
        }
        controllerVisible = false;
    }

    /**
     * Needs a controller; there is no null check here.
     */
    public boolean isPlaying() {
        return playerController.isPlaying();
    }

    public boolean isShowing() {
        return controllerVisible;
    }

    protected View inflateController() {
        LayoutInflater inflate = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflate != null) {
            // Inflated with no root, so the layout params come from addView in setAnchorView. If
            // the inflater is missing, the previous inflatedView is bound again.
            inflatedView = inflate.inflate(R.layout.media_controller, null);
        }
        bindViews(inflatedView);
        return inflatedView;
    }

    public void pausePlayback() {
        PlayerController2 player = playerController;
        if (player == null) {
            return;
        }
        if (playerController.isPlaying()) {
            playerController.pause();
        }
    }

    public void resumePlayback() {
        PlayerController2 player = playerController;
        if (player == null) {
            return;
        }
        if (!playerController.isPlaying()) {
            playerController.start();
        }
    }

    public void lockControls() {
        applyLockedState();
    }

    public void showWithTimeout() {
        showController(3000);
    }

    public void showBottomBar() {
        bottomControllerView.setVisibility(View.VISIBLE);
    }

    /**
     * Used on each double-tap step: it clears seeking, starts the tick and the hide timer through
     * showWithTimeout, and then hides the centre and bottom controls so that only the seek overlay
     * stays visible.
     */
    public void endSeekPreviewState() {
        userSeeking = false;
        showWithTimeout();
        controlContainer.setVisibility(View.INVISIBLE);
        bottomControllerView.setVisibility(View.INVISIBLE);
    }

    void toggleVisibility() {
        if (isShowing()) {
            hideControls();
        } else {
            showWithTimeout();
        }
    }

    private void ensureReady() {
        PlayerController2 player = playerController;
        if (player != null && !player.isReady()) {
        }
    }

    private void setupClickListeners() {
        // Going back also stops the clock loop.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
                handler.removeCallbacks(runnable);
            }
        });
        episodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerController.showEpisodes();
            }
        });
        nextEpisodeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (playerController.isPaused()) {
                    pauseButton.setImageResource(R.drawable.ic_player_play);
                }
            }
        });
        qualityLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playerController.showQualityOptions();
            }
        });
        // The episode buttons work only in fullscreen; next episode is also greyed out and not
        // clickable on the last episode.
        playerController.addControlsListener(new PlayerController3.FullscreenListener() {

            @Override
            public void onFullscreenChanged(boolean isFullscreen) {
                if (isFullscreen) {
                    episodeLayout.setAlpha(1f);
                    episodeLayout.setClickable(true);
                    if (!playerController.isLastEpisode()) {
                        nextEpisodeLayout.setAlpha(1f);
                        nextEpisodeLayout.setClickable(true);
                    } else {

                        nextEpisodeLayout.setAlpha(0.5f);
                        nextEpisodeLayout.setClickable(false);
                    }
                } else {
                    episodeLayout.setAlpha(0.5f);
                    episodeLayout.setClickable(false);
                    nextEpisodeLayout.setAlpha(0.5f);
                    nextEpisodeLayout.setClickable(false);
                }

            }
        });
        // Requires the tap and icon views to be bound already, since bindViews calls this at its
        // end.
        setupSeekGestures();
    }

    /**
     * Returns 0 without redrawing when there is no controller or the user is seeking. The bar uses
     * a 0–1000 scale: 30000 ms of 120000 gives 250. A zero duration leaves the bar unchanged but
     * still updates the labels.
     */
    private long updateProgress() {
        if (playerController == null || userSeeking) {
            return 0;
        }
        long position = playerController.getCurrentPosition();
        long duration = playerController.getDuration();
        if (progressBar != null) {
            if (duration > 0) {
                // measure the progress out of 1000
                long pos = 1000L * position / duration;
                progressBar.setProgress((int) pos);
            }
        }

        if (endTimeText != null) {
            endTimeText.setText(formatTime(duration - position));
            endTimeText.setVisibility(View.VISIBLE);
        }

        if (currentTimeText != null) {
            currentTimeText.setText(formatTime(position));
        }

        return position;
    }

    private void setupSeekGestures() {
        rewindTapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        forwardTapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rewindTapView.setGestureDetector(new GestureDetector(getContext(),
                new DoubleTapGestureListener(new DoubleTapGestureListener.SeekCallback() {
                    @Override
                    public void onSeekStep(long totalSeekMs, long stepMs) {
                        pendingRewindSeekMs = totalSeekMs;
                        if (rewindTimeText.getVisibility() != View.VISIBLE) {
                            showSeekOverlay(1, true);
                        }
                        seekRewindView.startArrowAnimation();
                        // Shows the total in whole seconds, e.g. 30000 ms as 30.
                        rewindTimeText.setText(getContext().getString(R.string.seek_time_format, totalSeekMs / 1000));
                        endSeekPreviewState();
                        // showSeekOverlay has just made the time text visible, so this step seek
                        // does not run; the total is applied when the overlay closes in
                        // onSeekCommitted.
                        if (rewindTimeText.getVisibility() != View.VISIBLE) {
                            seekBackward(stepMs);
                        }
                    }

                    @Override
                    public void onSingleTap() {
                        toggleVisibility();
                    }

                    @Override
                    public void onSeekCommitted(long totalSeekMs) {
                        // Closing the rewind overlay seeks back by pendingRewindSeekMs.
                        showSeekOverlay(1, false);
                        hideControls();
                        showBottomBar();
                    }
                })));

        forwardTapView.setGestureDetector(new GestureDetector(getContext(),
                new DoubleTapGestureListener(new DoubleTapGestureListener.SeekCallback() {
                    @Override
                    public void onSeekStep(long totalSeekMs, long stepMs) {
                        pendingForwardSeekMs = totalSeekMs;
                        if (forwardTimeText.getVisibility() != View.VISIBLE) {
                            showSeekOverlay(0, true);
                        }
                        seekForwardView.startArrowAnimation();
                        forwardTimeText.setText(getContext().getString(R.string.seek_time_format, totalSeekMs / 1000));
                        endSeekPreviewState();
                        Logger2.logDebugTagged("minhpc", "time ===" + totalSeekMs + "   interval===" + stepMs);
                        if (forwardTimeText.getVisibility() != View.VISIBLE) {
                            seekForward(stepMs);
                        }
                    }

                    @Override
                    public void onSingleTap() {
                        toggleVisibility();
                    }

                    @Override
                    public void onSeekCommitted(long totalSeekMs) {
                        // Closing the forward overlay seeks forward by pendingForwardSeekMs.
                        showSeekOverlay(0, false);
                        hideControls();
                        showBottomBar();
                    }
                })));

        // The icons skip a fixed 10 s, separate from the double-tap totals.
        rewindIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipBackward();
            }
        });

        forwardIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipForward();
            }
        });
    }


    /**
     * Direction 0 is forward and 1 is rewind. Showing hides the header, the pause button, the
     * opposite tap area and the direction icon while showing that direction's time text. Hiding
     * restores them and applies the pending total for that direction. Any other direction only
     * toggles the shared header views.
     */
    private void showSeekOverlay(int direction, boolean show) {
        int overlayVisibility = show ? View.INVISIBLE : View.VISIBLE;
        int visibility = show ? View.GONE : View.VISIBLE;
        clockText.setVisibility(overlayVisibility);
        titleText.setVisibility(overlayVisibility);
        backButton.setVisibility(overlayVisibility);
        pauseButton.setVisibility(overlayVisibility);
        if (direction == 0) {
            rewindTapView.setVisibility(overlayVisibility);
            forwardTapView.setVisibility(View.VISIBLE);
            Logger2.logDebugTagged("minhpc fix bugs", "tvForwardTime visible===" + show);
            forwardTimeText.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            if (!show) {
                seekForward(pendingForwardSeekMs);
            }
            // Ẩn hiện button forward
            forwardIcon.setVisibility(visibility);
        } else if (direction == 1) {
            forwardTapView.setVisibility(overlayVisibility);
            rewindTapView.setVisibility(View.VISIBLE);
            rewindTimeText.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            if (!show) {
                seekBackward(pendingRewindSeekMs);
            }
            // Ẩn hiện button rewind
            rewindIcon.setVisibility(visibility);
        }

    }

    private void setupOrientationListener(final Context context) {
        orientationListener = new OrientationHelper(context) {
            @Override
            public void onOrientationDetected(int orientation) {
                Activity activity = MediaControllerView.this.activity;
                // Does nothing while system rotation is locked. On tablets the listener turns
                // itself off for good.
                boolean isRotationLocked = DeviceUtils.isRotationLocked((Context) activity);
                if (isRotationLocked) {
                    return;
                }

                if (BoxLayoutUtils.isTablet(activity)) {
                    orientationListener.disable();
                    return;
                }
                // The values 2 and 1 are compared in the same way as
                // Configuration.ORIENTATION_LANDSCAPE and ORIENTATION_PORTRAIT. When the device
                // matches, it applies that orientation, calls setOrientation with 0, and disables
                // the listener so it acts only once.
                if (orientation == 2) {
                    if (DeviceUtils.isLandscape(activity)) {
                        DeviceUtils.setOrientation(activity, Configuration.ORIENTATION_LANDSCAPE);
                        DeviceUtils.setOrientation(activity, 0);
                        orientationListener.disable();
                    }
                } else if (orientation == 1) {
                    if (!DeviceUtils.isLandscape(activity)) {

                        DeviceUtils.setOrientation(activity, Configuration.ORIENTATION_PORTRAIT);
                        DeviceUtils.setOrientation(activity, 0);
                        orientationListener.disable();
                    }
                }
            }
        };
    }

    private void bindViews(View view) {
        seekForwardView = view.findViewById(R.id.seekForward);
        seekRewindView = view.findViewById(R.id.seekRewind);
        forwardTimeText = view.findViewById(R.id.tvForwardTime);
        rewindTimeText = view.findViewById(R.id.tvRewindTime);
        forwardIcon = view.findViewById(R.id.icForward);
        rewindIcon = view.findViewById(R.id.icRewind);
        progressBar = view
                .findViewById(R.id.mediacontroller_progress);
        progressBar.setOnSeekBarChangeListener(seekBarListener);
        progressBar.setMax(1000);
        // Grows the bar's touch target, taken from its hit rect at bind time, by 20 px above and
        // below and 5 px on the right, through a TouchDelegate on its parent.
        Rect r = new Rect();
        progressBar.getHitRect(r);
        r.right += 5;
        r.bottom += 20;
        r.top -= 20;
        TouchDelegate touchDelegate = new TouchDelegate(r, progressBar);
        if (View.class.isInstance(progressBar.getParent())) {
            ((View) progressBar.getParent()).setTouchDelegate(touchDelegate);
        }
        timeSignText = view.findViewById(R.id.time_sign);
        endTimeText = view.findViewById(R.id.endTime);
        currentTimeText = view.findViewById(R.id.time_current);
        // formatTime reuses this builder, so it is reset before each use.
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        pauseButton = view.findViewById(R.id.pause);
        rewindTapView = view.findViewById(R.id.btnRewind);
        forwardTapView = view.findViewById(R.id.btnFoward);
        progressTimeLayout = view.findViewById(R.id.mediacontroller_progress_time_layout);
        episodeLayout = view.findViewById(R.id.btnEpisode);
        nextEpisodeLayout = view.findViewById(R.id.btnNextEpisode);
        qualityLayout = view.findViewById(R.id.btnQuality);

        titleText = view.findViewById(R.id.player_title_tv);
        backButton = view.findViewById(R.id.player_back_iv);
        clockText = view.findViewById(R.id.tvTimer);
        infoLayout = view.findViewById(R.id.linearLayout);
        bottomControllerView = view.findViewById(R.id.bottomController);
        controlContainer = view.findViewById(R.id.controlContainer);
        // Rebinding replaces the clock handler; the old callback is removed first so only one loop
        // runs. new Handler() uses the calling thread's looper, which is the UI thread when
        // reached from setAnchorView.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        handler = new Handler();
        handler.post(runnable);
        setupClickListeners();
    }

    /**
     * Splits milliseconds into h:mm:ss, or mm:ss under an hour: 3725000 ms gives 1:02:05, and
     * 65000 ms gives 01:05.
     */
    private String formatTime(long l) {
        long totalSeconds = l / 1000L;
        int timeS = (int) totalSeconds;
        int sec = timeS % 60;
        int min = (int) (totalSeconds / 60L) % 60;
        int hour = timeS / 3600;
        formatBuilder.setLength(0);
        return hour > 0 ? formatter
                .format("%d:%02d:%02d", new Object[]{
                        Integer.valueOf(hour), Integer.valueOf(min),
                        Integer.valueOf(sec)}).toString()
                : formatter.format("%02d:%02d",
                new Object[]{Integer.valueOf(min), Integer.valueOf(sec)})
                .toString();
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void skipBackward() {
        PlayerController2 player = playerController;
        if (player == null) {
            return;
        }
        long pos = playerController.getCurrentPosition();
        // Fixed 10 s skip, clamped at 0: at 7000 ms it seeks to 0, and at 25000 ms to 15000.
        if (pos <= 10000) {
            playerController.seekTo(0);
        } else {
            playerController.seekTo(pos - 10000);
        }
        updateProgress();
        if (playerController != null) {
            playerController.refreshControls();
        }
        showController(3000);
        controllerHandler.sendEmptyMessage(2);
    }

    public void skipForward() {
        PlayerController2 player = playerController;
        if (player == null) {
            return;
        }
        long pos = playerController.getCurrentPosition();
        // Fixed 10 s skip, clamped to the duration.
        if (pos + 10000 < playerController.getDuration()) {
            playerController.seekTo(pos + 10000);
        } else {
            playerController.seekTo(playerController.getDuration());
        }
        updateProgress();
        if (playerController != null) {
            playerController.refreshControls();
        }
        showController(3000);
        controllerHandler.sendEmptyMessage(2);
    }

    public void updatePausePlay(boolean playing) {
        // While playing, the current-time label is hidden and the pause button shown; otherwise
        // only the pause button is hidden.
        if (playing) {
            currentTimeText.setVisibility(View.GONE);
            pauseButton.setVisibility(View.VISIBLE);
        } else {
            pauseButton.setVisibility(View.GONE);
        }

    }

    public void togglePlayPause() {
        PlayerController2 player = playerController;
        if (player == null) {
            return;
        }
        // An ended video restarts with replay; otherwise the call toggles between pause and start.
        if (playerController.isEnded()) {
            playerController.replay();
        } else {
            if (playerController.isPlaying()) {
                playerController.pause();
            } else {
                playerController.start();
            }
        }
        playerController.refreshControls();
    }

    private FontTextView timeSignText;

    /**
     * Does nothing without a controller and an anchor. The first call after hiding shows the
     * locked or live progress and the control containers. Every call refreshes, restarts the tick
     * and, only while playing with a non-zero timeout, replaces any pending hide with one after
     * timeout ms; when paused, the controls stay up.
     */
    public void showController(int timeout) {
        PlayerController2 controller = playerController;
        if (controller == null || anchorView == null) {
            return;
        }
        if (!controllerVisible) {
            if (locked) {
                lockControls();
            } else {
                updateProgress();
            }
            PlayerController2 player = playerController;
            player.showPlaybackUi();
            ensureReady();
            if (playerController != null) {
                playerController.pauseIfPlaying();
            }
            progressTimeLayout.setVisibility(View.VISIBLE);
            controlContainer.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(VISIBLE);
            controllerVisible = true;
        }
        if (playerController != null) {
            playerController.refreshControls();
        }
        controllerHandler.sendEmptyMessage(2);
        Message msg = controllerHandler.obtainMessage(1);
        if (playerController != null && playerController.isPlaying() && timeout != 0
                && (playerController.isPlaying() || !playerController.isEnded())) {
            controllerHandler.removeMessages(1);
            controllerHandler.sendMessageDelayed(msg, timeout);
        }
        anchorView.invalidate();
    }
}
