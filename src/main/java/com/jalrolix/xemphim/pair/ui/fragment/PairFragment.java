/*
 * Shows and drives the remote-playback controller for a film playing on a paired device, as a
 * collapsed bar and a full panel. PairManager pushes FilmPlayInfo through notifyNewData into
 * bindPairInfo. bindPairInfo fills the views, then either restores the play state and position
 * kept in PairManager's shared UI object or resets them and may start playback at once. Button
 * taps and seek-bar drags update local state on the UI thread and send commands through the
 * PairSocketServer that PairManager provides once paired. Listeners added in onPrepareLayout are
 * removed in onDestroyView, because PairManager's shared instance outlives the fragment.
 */
package com.jalrolix.xemphim.pair.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BaseActivity;
import com.jalrolix.xemphim.base.BaseFragment;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.util2.DialogUtils;
import com.jalrolix.xemphim.util2.ImageLoader;
import com.jalrolix.xemphim.network.dto.FilmDetail;
import com.jalrolix.xemphim.pair.ui.EposideActivity;
import com.jalrolix.xemphim.pairing.ExpandListener;
import com.jalrolix.xemphim.pairing.FilmPlayInfo;
import com.jalrolix.xemphim.pairing.NewDataListener;
import com.jalrolix.xemphim.pairing.PairManager;
import com.jalrolix.xemphim.pairing.PairMessageListener;
import com.jalrolix.xemphim.pairing.PairStatusListener;
import com.jalrolix.xemphim.pairing.PairTimeoutListener;
import com.jalrolix.xemphim.pairing.PairTimeoutTimer;
import com.jalrolix.xemphim.pairing.server.PairSocketServer;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Implements two PairView types: the pairing one, registered with PairManager through addPairView,
 * and this package's MVP one, handed to PairPresenterImpl.
 */
public class PairFragment extends BaseFragment<PairPresenter, BaseActivity> implements com.jalrolix.xemphim.pairing.PairView,
    PairView, PairMessageListener, SeekBar.OnSeekBarChangeListener, NewDataListener, PairStatusListener,
    PairTimeoutListener {

  @BindView(R.id.pair_collap_container)
  ExpandableLayout pairCollap;
  @BindView(R.id.pair_full_container)
  ExpandableLayout pairFull;
  @BindView(R.id.rootView)
  LinearLayout rootView;
  @BindView(R.id.coverPhoto)
  ImageView ivCoverPhoto;
  @BindView(R.id.icFPlay)
  ImageView ivPlay;
  @BindView(R.id.tvTitle)
  TextView tvTitle;
  @BindView(R.id.tvCTitle)
  TextView tvCollapseTitle;
  @BindView(R.id.icCPlay)
  ImageView ivCPlay;
  @BindView(R.id.tvDuration)
  TextView tvDuration;
  @BindView(R.id.mediacontroller_progress)
  SeekBar sbProgress;
  @BindView(R.id.icCast)
  ImageView ivCast;
  @BindView(R.id.icEsposide)
  View ivEsposide;

  /**
   * Null until bindPairController finds PairManager paired; after that it is the client of the
   * pair service, and every command goes through it.
   */
  private PairSocketServer pairController;
  /**
   * Shared heartbeat timeout timer; onHeartbeat restarts it.
   */
  private PairTimeoutTimer playerController = PairTimeoutTimer.getInstance();
  private PairManager pairManager = PairManager.getInstance();
  /**
   * Placeholder until bindPairInfo copies info.subtitle in; it is passed as the media id of every
   * command sent to the paired device.
   */
  private String videoId = "video_id";
  /**
   * Set from info.episode; an empty value leaves the episode button unclickable.
   */
  private String playlistId = "playlist_id";
  private String streamUrl;
  private long startPosition;
  /**
   * Step that the forward and rewind buttons move by, in the same units as position; it is also
   * sent with the play and pause commands.
   */
  private long seekStep = 30;
  private long currentPosition = 0;
  /**
   * Parsed from info.language and used as the seek bar maximum and as the upper bound in
   * seekPosition. When it is 0, every positive position reported by the device is dropped.
   */
  private long duration = 0;
  // 0: not started on the paired device, 1: playing, 2: paused
  private int playState = 0;
  /**
   * True for three seconds after a local seek or step. While it is set, device position reports
   * and further forward or rewind taps are ignored, so the bar does not jump back under the user.
   */
  private boolean isSeeking = false;
  private CountDownTimer hideTimer;
  public FilmDetail filmDetail;
  /**
   * Info captured in onPrepareLayout; bindPairInfo compares each new info with it to choose
   * between restoring and resetting playback.
   */
  private FilmPlayInfo pairInfo;
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {

  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    // Only the end of a user drag lands here; the progress read back is the seek target, in the
    // same units as duration.
    currentPosition = seekBar.getProgress();
    seekTo(currentPosition);
  }

  @Override
  public void show() {
    Logger2.logTagged("pair.log", "Expand pair view");
    onExpandClick();
  }

  @Override
  public void dismiss() {
    // The dialog has a single OK button with no listener, so it only informs the user and changes
    // no state.
    DialogUtils.showTwoButtonDialog(getViewContext(), null, getString(R.string.pair_lost_connection), getString(R.string.pair_drm_ok), null, null, null);
  }

  @Override
  public void notifyNewData(FilmPlayInfo info) {
    // Ignoring empty info keeps the last film on screen when the current info is cleared.
    if(info == null || info.isEmpty()){
      return;
    }
    bindPairInfo(info);
  }

  @Override
  public void onSessionClosed() {
    resetPairInfo();
  }

  private void bindPairController() {
    if (pairManager.isPaired()) {
      // The client is read from the pair service on each call, so pairing again replaces the
      // previous reference.
      pairController = pairManager.getPairService().pairClient;
      this.pairController.attachContext(getViewContext());
      this.pairController.addCallback(this);
    }
  }

  private void resetPairInfo() {
    PairManager.getInstance().setCurrentInfo(FilmPlayInfo.empty());
  }

  private void detachPairController() {
    if (this.pairController != null) {
      this.pairController.removeCallback(this);
    }
  }

  private void createHideTimer() {
    // Only the finish matters: ticks are unused, and three seconds after start the lock set by
    // startHideTimer is released.
    this.hideTimer = new CountDownTimer(3000, 1000) {
      @Override
      public void onTick(long l) {
      }

      @Override
      public void onFinish() {
        isSeeking = false;
      }
    };
  }

  private void stopPlayback() {
    setPlayState(0);
    updatePlayButtons();
  }

  private void restorePlayback() {
    // Reads play state and position from PairManager's shared UI object, which setPlayState and
    // setProgressValue keep up to date. A new fragment for the same film therefore resumes the
    // previous one's display.
    this.playState = pairManager.getPairUi().playState;
    setProgressValue(pairManager.getPairUi().position);
    updatePlayButtons();
  }

  @Override
  public void hide() {
    onCollapClick();
  }

  private void startHideTimer() {
    // cancelHideTimer also nulls the field, so a fresh timer is always created and each tap
    // restarts the three-second lock.
    cancelHideTimer();
    if (this.hideTimer == null) {
      createHideTimer();
    }
    isSeeking = true;
    hideTimer.start();
  }

  private void cancelHideTimer() {
    if (hideTimer != null) {
      hideTimer.cancel();
      hideTimer = null;
    }
  }

  private void updateDurationText() {
    // Remaining time, shown as minutes and seconds: duration 600 and position 150 leave 450, shown
    // as 07:30. An hour or more shows minutes above 59.
    long duration = this.duration - this.currentPosition;
    String time = String.format("%02d:%02d", duration / 60, duration % 60);
    tvDuration.setText(time);
  }

  private void updatePlayButtons() {
    // States 0 and 2 both show the play icon; any other value leaves the icons unchanged.
    switch (this.playState) {
      case 1:
        ivPlay.setImageResource(R.drawable.ic_player_pause);
        ivCPlay.setImageResource(R.drawable.ic_player_pause);
        break;
      case 0:
      case 2:
        ivPlay.setImageResource(R.drawable.ic_player_play);
        ivCPlay.setImageResource(R.drawable.ic_player_play);
        break;
    }
  }

  @OnClick(R.id.icCollap)
  void onCollapClick() {
    // The host activity must implement ExpandListener or the cast throws; it is null only while
    // the fragment is detached.
    ExpandListener expandListener = ((ExpandListener) getActivity());
    if(expandListener != null){
      expandListener.setPairControllerExpand(false);
    }
    // When collapsed, the root wraps its content, so only the bar takes space.
    ViewGroup.LayoutParams params = rootView.getLayoutParams();
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    rootView.setLayoutParams(params);
    pairFull.collapse();
    pairCollap.expand();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_pair;
  }

  /**
   * The controller is bound before the first notifyNewData, so the auto-play in bindPairInfo can
   * send through it.
   */
  @Override
  public void onPrepareLayout() {
    pairCollap.expand();
    pairFull.collapse();
    sbProgress.setOnSeekBarChangeListener(this);
    pairManager.addNewDataListener(this);
    pairManager.addPairingListener(this);
    pairManager.addTimeoutListener(this);
    pairInfo = pairManager.getCurrentInfo();
    bindPairController();
    notifyNewData(pairInfo);
    pairManager.addPairView(this);
  }

  @Override
  public void onDestroyView() {
    // Each listener added in onPrepareLayout is removed before the base class tears the view down,
    // so PairManager no longer calls into views that are going away.
    detachPairController();
    pairManager.removeNewDataListener(this);
    pairManager.removePairingListener(this);
    pairManager.removeTimeoutListener(this);
    Logger2.logTagged("pair.log", "onDestroyView.. remove pair view");
    pairManager.removePairView(this);
    super.onDestroyView();
  }

  @OnClick(R.id.icExpand)
  void onExpandClick() {
    ExpandListener expandListener = ((ExpandListener) getActivity());
    if(expandListener != null){
      expandListener.setPairControllerExpand(true);
    }
    ViewGroup.LayoutParams params = rootView.getLayoutParams();
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    // When expanded, the root fills its parent to show the full panel.
    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
    rootView.setLayoutParams(params);
    pairCollap.collapse();
    pairFull.expand();
  }

  @Override
  public PairPresenter onCreatePresenter() {
    return new PairPresenterImpl(this);
  }

  @OnClick(R.id.icEsposide)
  void openEposide() {
    startActivity(new Intent(getViewContext(), EposideActivity.class));
  }

  @OnClick(R.id.icShare)
  void shareFilm() {
    // There is nothing to share until bindPairInfo has set a film.
    if (filmDetail == null) {
      return;
    }
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
    intent.putExtra(Intent.EXTRA_SUBJECT, filmDetail.getContent().getName());
    intent.putExtra(Intent.EXTRA_TEXT, filmDetail.getContent().getLink());
    startActivity(Intent.createChooser(intent, "Share link!"));
  }

  @OnClick(R.id.icFForward)
  public void requestForward() {
    // Forward step: onPlayPaused moves the position ahead by seekStep, capped at duration, and
    // sends the play command.
    onPlayPaused(videoId, seekStep);
  }

  @OnClick(R.id.icFRewind)
  public void requestRewind() {
    // Rewind step: onSeekRequested moves the position back by seekStep, floored at 0, and sends
    // the pause command.
    onSeekRequested(videoId, seekStep);
  }

  @OnClick(R.id.icFPlay)
  public void requestPlay() {
    // Toggles by current state. State 0 sends the connect data with the start position and stream
    // URL; the state becomes 1 only when onStatusChanged reports status 0. State 1 sends sendUrl
    // and moves to 2. State 2 sends sendChangeMedia and moves back to 1 through onPlayStopped.
    switch (this.playState) {
      case 0:
        pairController.sendConnectData(videoId, playlistId, startPosition, streamUrl);
        break;
      case 1: {
        pairController.sendUrl(videoId, playlistId);
        // mark the local state as paused
        onMediaChanged(videoId, playlistId);
      }
      break;
      case 2: {
        pairController.sendChangeMedia(videoId, playlistId);
        onPlayStopped(videoId, playlistId);
      }
      break;
    }
  }

  @OnClick(R.id.icCRewind)
  public void requestCRewind() {
    onSeekRequested(videoId, seekStep);
  }

  @OnClick(R.id.icCPlay)
  public void requestCPlay() {
    // Same toggle as requestPlay, for the play button on the collapsed bar.
    switch (this.playState) {
      case 0:
        pairController.sendConnectData(videoId, playlistId, startPosition, streamUrl);
        break;
      case 1: {
        pairController.sendUrl(videoId, playlistId);
        onMediaChanged(videoId, playlistId);
      }
      break;
      case 2: {
        pairController.sendChangeMedia(videoId, playlistId);
        onPlayStopped(videoId, playlistId);
      }
      break;
    }
  }

  @OnClick(R.id.icCast)
  public void requestTerminate() {
    // Offered only while PairManager holds current info. Confirming sends the stop request, then
    // clears the session locally.
    if(pairManager.hasCurrentInfo()){
      DialogUtils.showTwoButtonDialog(getViewContext(), null, getString(R.string.pair_disconnect_msg), getString(R.string.pair_yes), getString(R.string.pair_no), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          pairController.sendStopRequest();
          onClientDisconnected();
        }
      }, null);
    }
  }

  @Override
  public void onClientDisconnected() {
    // On the UI thread, terminates the client, sets the current info to null and notifies pair
    // state 0.
    getViewContext().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        pairController.sendTerminate(null);
        pairManager.setCurrentInfo(null);
        pairManager.notifyPairState(null, 0);
      }
    });


  }

  @Override
  public void onStatusChanged(int status) {
    // Status 0 moves the local state to playing through onUrlReceived.
    if (status == 0) {
      onUrlReceived(videoId, playlistId);
    }
  }

  @Override
  public void onTimeout() {
    // The client's timeout handling is posted to the UI thread, while closeTopView below is called
    // directly on the calling thread.
    getViewContext().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if(pairController != null){
          pairController.onHeartbeatTimeout();
        }
      }
    });

    pairManager.closeTopView();
  }

  @Override
  public void onHeartbeat() {
    getViewContext().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        playerController.restart();
      }
    });

  }

  private void seekPosition(long position) {
    // Negative positions clamp to 0 and positions past duration are dropped. Nothing moves while
    // the state is still 0.
    if (position < 0) {
      position = 0;
    }
    if (position > duration) {
      return;
    }
    if (playState == 1 || playState == 2) {
      setProgressValue(position);
    }
  }

  private void setProgressValue(long currentPosition) {
    this.currentPosition = currentPosition;
    // Mirrored into PairManager's shared UI object so that restorePlayback can recover it.
    pairManager.getPairUi().position = this.currentPosition;
    sbProgress.setProgress((int) pairManager.getPairUi().position);
    updateDurationText();
  }

  public void seekTo(long position) {
    // A drag is sent as a seek through onPlayStarted, which does not check isSeeking.
    onPlayStarted(videoId, position);
  }

  @Override
  public void onPositionChanged(long currentPosition) {
    // Negative reports are ignored; the formatted remaining time is only logged.
    if (currentPosition < 0) {
      return;
    }
    long duration = this.duration - currentPosition;
    String time = String.format("%02d:%02d", duration / 60, duration % 60);
    Logger2.logTagged("pair.log", "current position: " + time);
    // The update runs on the UI thread and is skipped while a local seek holds the lock.
    getViewContext().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (!isSeeking) {
          seekPosition(currentPosition);
        }
      }
    });
  }

  @Override
  public void onPairingChanged(boolean paired) {
    bindPairController();
  }

  /**
   * Copies the info into this fragment: subtitle becomes the media id, episode the playlist id,
   * language the duration and quality the cover image source.
   */
  private void bindPairInfo(FilmPlayInfo info) {
    filmDetail = info.film;
    videoId = info.subtitle;
    playlistId = info.episode;
    streamUrl = info.url;
    startPosition = info.position;
    // An empty language gives duration 0; a non-numeric one throws NumberFormatException.
    duration = TextUtils.isEmpty(info.language) ? 0 : Long.parseLong(info.language);
    sbProgress.setMax((int) duration);
    tvTitle.setText(info.title);
    tvCollapseTitle.setText(info.title);
    ImageLoader.loadImage(getViewContext(), info.quality, ivCoverPhoto, true);
    // The cast icon shows as connected whenever PairManager holds current info.
    ivCast.setImageResource(pairManager.hasCurrentInfo() ? R.drawable.ic_pairing_connected : R.drawable.ic_pairing);
    ivEsposide.setClickable(!TextUtils.isEmpty(playlistId));
    // PairManager is asked to collapse its views only once the root view has layout params.
    if (this.rootView != null && this.rootView.getLayoutParams() != null) {
      pairManager.collapseViews();
    }
    // For the same film as when the view was prepared, the shared state is restored. Otherwise
    // progress resets to the start position with state 0. Then, if this fragment is the top pair
    // view and the URL passes checkDrmSupport, requestPlay sends the connect data at once.
    if(pairManager.isSameInfo(info, pairInfo)){
      restorePlayback();
    }else{
      setProgressValue(startPosition);
      stopPlayback();
      com.jalrolix.xemphim.pairing.PairView pairView = pairManager.getTopPairView();
      if (pairView != null && pairView == this) {
        if (checkDrmSupport(info)) {
          requestPlay();
        }
      }
    }
  }

  @Override
  public int onMediaChanged(String mediaId, String mediaTitle) {
    getViewContext().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Sets state 2; requestPlay calls this after sendUrl.
        setPlayState(2);
        updatePlayButtons();
      }
    });
    return 0;
  }

  @Override
  public int onSeekRequested(final String mediaId, final long duration) {
    getViewContext().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (!isSeeking) {
          // Rewinds by the given amount, never below 0: position 20 with a step of 30 gives 0.
          long value = Math.max(currentPosition - duration, 0);
          startHideTimer();
          if (playState == 1 || playState == 2) {
            setProgressValue(value);
          }
          updatePlayButtons();
          // The command carries seekStep, not the computed position.
          pairController.sendPause(mediaId, seekStep);
        }
      }
    });
    return 0;
  }

  private boolean checkDrmSupport(FilmPlayInfo info) {
    // An invalid URL shows a one-button dialog whose OK clears the current info.
    if (!info.hasValidUrl()) {
      DialogUtils.showTwoButtonDialog(getViewContext(), null, getString(R.string.pair_drm_not_support), getString(R.string.pair_drm_ok), null, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          resetPairInfo();
        }
      }, null);
    }
    return info.hasValidUrl();
  }

  private void setPlayState(int playState) {
    this.playState = playState;
    // Mirrored into the shared UI object that restorePlayback reads.
    pairManager.getPairUi().playState = this.playState;
  }

  @Override
  public int onUrlReceived(String url, String subTitle) {
    getViewContext().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Only a change from another state updates the icons.
        if (playState != 1) {
          setPlayState(1);
          updatePlayButtons();
        }

      }
    });

    return 0;
  }

  @Override
  public int onPlayStarted(final String mediaId, final long currentPosition) {
    getViewContext().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Locks out device position reports for three seconds, so the bar stays where the user put
        // it.
        startHideTimer();
        if (playState == 1 || playState == 2) {
          setProgressValue(currentPosition);
        }
        updatePlayButtons();
        // Sends the absolute position as the seek target.
        pairController.sendSeek(mediaId, currentPosition);
      }
    });

    return 0;
  }

  @Override
  public int onPlayStopped(String mediaId, String mediaTitle) {
    getViewContext().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Sets state 1; requestPlay calls this after sendChangeMedia.
        setPlayState(1);
        updatePlayButtons();
      }
    });

    return 0;
  }

  @Override
  public int onPlayPaused(final String mediaId, final long duration) {
    getViewContext().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (!isSeeking) {
          // Moves forward by the given amount, capped at the film duration: position 590, step 30
          // and duration 600 give 600.
          long value = Math.min(currentPosition + duration, PairFragment.this.duration);
          startHideTimer();
          if (playState == 1 || playState == 2) {
            setProgressValue(value);
          }
          updatePlayButtons();
          // As with rewind, the command carries seekStep rather than the new position.
          pairController.sendPlay(mediaId, seekStep);
        }
      }
    });

    return 0;
  }
}
