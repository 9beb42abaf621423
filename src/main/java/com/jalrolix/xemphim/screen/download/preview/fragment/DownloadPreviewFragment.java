/*
 * Plays a local video on a preview screen after first copying it to a temporary file.
 * onPrepareLayout shows a progress dialog and starts a FileCopyTask. Its callback, onCopyFinished,
 * closes the dialog and, on success, wires the VideoView and a MediaControllerView to the copy.
 * The fragment acts as the controller's PlayerController2, passing play, pause, seek and position
 * queries to the VideoView. It fits the video inside its container by aspect ratio once both sizes
 * are known.
 */
package com.jalrolix.xemphim.screen.download.preview.fragment;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BaseFragment;
import com.jalrolix.xemphim.player.MediaControllerView;
import com.jalrolix.xemphim.player.PlayerController2;
import com.jalrolix.xemphim.player.PlayerController3;
import com.jalrolix.xemphim.screen.download.preview.DownloadPreviewActivity;
import com.jalrolix.xemphim.screen.download.preview.copy.FileCopyTask;

import java.io.File;

public class DownloadPreviewFragment extends BaseFragment<DownloadPreviewPresenter,DownloadPreviewActivity>  implements DownloadPreviewView, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, PlayerController2, FileCopyTask.CopyCallback {

    @BindView(R.id.videoView)
    VideoView videoView;
    @BindView(R.id.videoContainer)
    FrameLayout videoContainer;
    public MediaControllerView mediaController;
    /**
     * Source for the copy; it must be set through setVideoPath before onPrepareLayout starts the
     * task.
     */
    public String videoPath;
    /**
     * The four sizes stay zero until onPrepared and the container's first layout fill them in.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    private int containerWidth = 0;
    private int containerHeight = 0;

    ProgressDialog progressDialog;
    private FileCopyTask copyTask;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_download_preview;
    }

    @Override
    public DownloadPreviewPresenter onCreatePresenter() {
        return new DownloadPreviewPresenterImpl(this);
    }

    /**
     * Called from both the layout callback and onPrepared, so whichever runs second sees both
     * sizes. Example: a 1920x1080 video (ratio 1.78) in a 1080x1920 container (ratio 0.56) is
     * wider, so the width fills the parent and the height becomes 1080 / 1.78, about 607.
     */
    private void updateVideoLayout() {
        if (videoWidth == 0 || videoHeight == 0) return;
        float videoAR = (float) videoWidth/videoHeight;
        float containerAR = (float) containerWidth/containerHeight;
        ViewGroup.LayoutParams lp = videoView.getLayoutParams();
        if (videoAR > containerAR) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = (int)(containerWidth / videoAR);
        }
        else {
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = (int)(containerHeight * videoAR);
        }
        videoView.setLayoutParams(lp);
    }

    @OnClick(R.id.videoContainer)
    void onTouchVideoView() {
        togglePlayback();
    }

    /**
     * Attached to the controller's pause button. A press toggles play and pause. A mostly
     * horizontal drag lets the parent intercept the gesture, while a vertical one keeps it on the
     * button. The event is still passed to the view's own handler and always reported as consumed.
     */
    private View.OnTouchListener touchListener  = new View.OnTouchListener() {

        float downX, downY;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:

                    float x = event.getX();
                    float y = event.getY();

                    float dx = x - downX;
                    float dy = y - downY;

                    if (Math.abs(dx) > Math.abs(dy)) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    mediaController.togglePlayPause();
                    break;
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
            v.onTouchEvent(event);
            return true;
        }
    };

    /**
     * Shows or hides the controls on each container click; mediaController exists only after a
     * successful copy.
     */
    private void togglePlayback() {
        if (mediaController.isShowing()) {
            mediaController.hideControls();
        } else {
            mediaController.showWithTimeout();
        }
    }

    @Override
    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return videoView.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /**
     * Set only in onPrepared and reported through isReady.
     */
    private boolean prepared = false;

    @Override
    public boolean isReady() {
        return prepared;
    }

    @Override
    public void pause() {
        videoView.pause();
    }

    @Override
    public void seekTo(long pos) {
        videoView.seekTo((int)pos);
    }

    @Override
    public void replay() {
        videoView.start();
    }

    @Override
    public void addControlsListener(PlayerController3.FullscreenListener fullscreenListener) {

    }

    /**
     * These PlayerController2 members return fixed values or do nothing in this fragment.
     */
    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public boolean isEnded() {
        return false;
    }

    @Override
    public void pauseIfPlaying() {

    }

    @Override
    public void showQualityOptions() {

    }

    @Override
    public void showEpisodes() {

    }

    @Override
    public void showPlaybackUi() {

    }

    @Override
    public void hideControls() {

    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    /**
     * Chooses the button icon from the VideoView's live state: play while stopped, pause while
     * playing.
     */
    @Override
    public void refreshControls() {
        if (!videoView.isPlaying()) {
            mediaController.pauseButton.setImageResource(R.drawable.ic_player_play);
        }
        else {
            mediaController.pauseButton.setImageResource(R.drawable.ic_player_pause);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Rewinds to the start without restarting, so the last run ends paused at zero.
        videoView.seekTo(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (copyTask != null) {
            // Cancelling the AsyncTask means onPostExecute is skipped, so onCopyFinished does not
            // reach views after destruction.
            copyTask.cancel(true);
            copyTask = null;
        }
        if (mediaController != null) {
            // Detaches this fragment from the controller so the controller stops calling back into
            // it.
            mediaController.setPlayerController(null);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false marks the error as unhandled, leaving it to the player's default
        // handling.
        return false;
    }

    /**
     * The progress dialog stays up until onCopyFinished, which runs on the main thread when the
     * copy ends.
     */
    @Override
    public void onPrepareLayout() {
        progressDialog = ProgressDialog.show(getActivity(), "", getResources().getString(R.string.video_decrypting) , true);
        progressDialog.show();

        FileCopyTask task = new FileCopyTask();
        task.setSourcePath(videoPath);
        task.setListener(this);
        copyTask = task;
        task.execute();
    }

    @Override
    public void onCopyFinished(String path) {
        // The dialog is cancelled on both success and failure.
        progressDialog.cancel();
        // the copy failed, there is nothing to play
        if (path == null) {
            return;
        }
        setupVideoPlayer(path);
    }

    private void setupVideoPlayer(String path) {
        // One-shot listener that removes itself on the first layout pass, records the container
        // size and refits the video.
        videoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                videoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                containerWidth = videoContainer.getWidth();
                containerHeight = videoContainer.getHeight();

                updateVideoLayout();
            }
        });
        videoView.setVideoURI(Uri.fromFile(new File(path)));
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);

        // The controller is created only here, so it exists only after a copy has succeeded.
        mediaController = new MediaControllerView(getActivity());
        mediaController.setPlayerController(this);
        mediaController.setAnchorView(videoContainer);
        mediaController.setOfflineMode(true);
        mediaController.pauseButton.setOnTouchListener(touchListener);
        mediaController.hideControls();
    }

    @Override
    public void start() {
        videoView.start();
    }

    @Override
    public boolean isLastEpisode() {
        return false;
    }

    /**
     * Reads the video's own size, refits the view, starts playback and only then marks the player
     * ready.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        updateVideoLayout();
        videoView.start();

        prepared = true;
    }
}
