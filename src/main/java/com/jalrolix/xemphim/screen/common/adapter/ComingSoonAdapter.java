/*
 * Binds Content items to coming-soon rows that each show a cover banner and an inline trailer.
 * Each bind sets the cover and click handlers, then either fetches the trailer stream or reuses
 * the URL already fetched. Trailer state lives on the adapter and is shared by all rows: one
 * PlayerController, the muted flag, the current trailer URL and the saved playback position.
 * showTrailer builds a new controller each time, and its listeners switch between banner and
 * player, write the muted flag back to the adapter and report it to the ComingSoonListener.
 */
package com.jalrolix.xemphim.screen.common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alticast.viettelottcommons.WindmillConfiguration;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.image.loader.ImageLoader;
import com.jalrolix.xemphim.player.PlayerController;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.dto.Content;
import com.jalrolix.xemphim.network.dto.ResponseDTO;
import com.jalrolix.xemphim.network.dto.TrailerResponse;
import com.jalrolix.xemphim.screen.home.HomeBoxActivity;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ComingSoonAdapter extends RecyclerView.Adapter<ComingSoonAdapter.ItemHolder> {

    private Context context;
    private List<Content> contents;
    /**
     * Shared by every row; read when playback becomes ready and when the volume icon is tapped,
     * and written by the player's mute listener.
     */
    private boolean muted;
    /**
     * Null until a stream URL is found; once it is set, later binds skip the network fetch and
     * show this URL.
     */
    private String currentTrailerUrl;
    /**
     * Only one controller exists at a time; each showTrailer call with a URL replaces it.
     */
    private PlayerController player;
    /**
     * Filled by pauseAndSavePosition and used as the start position every time playTrailer opens
     * media.
     */
    private long playbackPosition;
    /**
     * May stay null; every click handler checks it before use.
     */
    private ComingSoonListener listener;

    public ComingSoonAdapter(Context context, List<Content> contents) {
        this.contents = contents;
        this.context = context;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves attaching the row to RecyclerView.
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_film_comming_soon, parent, false));
    }

    public void setListener(ComingSoonListener listener) {
        this.listener = listener;
    }

    /**
     * Only changes the flag; the current player picks it up in its next onReady, or when the
     * volume icon is tapped.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bindContent(contents.get(position));

    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    /**
     * Plays the trailer on; HomeBoxAdapter calls it when the coming-soon row is fully shown. Only
     * acts when both the controller and its inner player exist.
     */
    public void resumeTrailer() {
        if (player != null && player.getPlayer() != null) player.getPlayer().setPlayWhenReady(true);

    }

    /**
     * Pushes the state straight to the current controller, and does nothing when no trailer has
     * been set up yet.
     */
    public void setTrailerMuted(boolean muted) {
        if (player != null) player.setMuted(muted);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.playerContainer)
        View playerContainer;
        @BindView(R.id.trailerContainer)
        FrameLayout trailerContainer;
        @BindView(R.id.ivBanner)
        SimpleDraweeView ivBanner;
        @BindView(R.id.btnPlaytrailer)
        LinearLayout btnPlaytrailer;
        @BindView(R.id.ivPlayTrailer)
        ImageView ivPlayTrailer;
        @BindView(R.id.tvPlayTrailer)
        FontTextView tvPlayTrailer;
        @BindView(R.id.btnWatchLater)
        LinearLayout btnWatchLater;
        @BindView(R.id.ivWatchLater)
        ImageView ivWatchLater;
        @BindView(R.id.tvWatchLater)
        FontTextView tvWatchLater;
        @BindView(R.id.player_surface_view)
        TextureView trailerPlayer;
        @BindView(R.id.common_progress_bar)
        ProgressBar progressBar;
        @BindView(R.id.shutter)
        View shutter;
        @BindView(R.id.video_frame)
        AspectRatioFrameLayout videoFrame;
        @BindView(R.id.player_view)
        PlayerView mVideoPlayerView;
        @BindView(R.id.subtitles)
        SubtitleView mSubtitleLayout;
        @BindView(R.id.ivVolume)
        ImageView ivVolume;


        private String coverUrl;

        public ItemHolder(View itemView) {
            super(itemView);
            // Fills every @BindView field from itemView; bindContent relies on these fields, so it
            // must come first.
            ButterKnife.bind(this, itemView);
        }

        public void bindContent(final Content content) {

            // An empty cover clears ivBanner and coverUrl.
            if (!TextUtils.isEmpty(content.getCoverImage())) {
                // coverUrl is kept on the holder so a recycled row drops a stale cover when the
                // next content has none.
                coverUrl = content.getCoverImage();
                ImageLoader.loadImage(ivBanner, coverUrl);
            } else {
                coverUrl = null;
                ivBanner.setImageURI((String) null);
            }

            // The trailer button does something only when a listener is set: it reports the click,
            // then pauses the shared player and saves its position so the next playTrailer resumes
            // from there.
            btnPlaytrailer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onPlayTrailerClick(content);
                        pauseAndSavePosition();
                    }
                }
            });
            btnWatchLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.onWatchLaterClick(content);
                }
            });

            // Toggles using the adapter's muted flag rather than the icon; e.g. with muted true
            // the tap unmutes, and the mute listener then sets the flag to false and swaps the
            // icon.
            ivVolume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (player != null) {
                        if (muted) {
                            player.setMuted(false);
                        } else {
                            player.setMuted(true);
                        }
                    }
                }
            });

            // For example, the first bound row has no URL and fetches; after a stream URL arrives,
            // any later bind, for any content, calls showTrailer with that same URL.
            if (TextUtils.isEmpty(currentTrailerUrl)) {
                loadTrailer(content);
            } else {
                showTrailer(currentTrailerUrl);
            }
        }

        /**
         * The Disposable returned by subscribe is not kept, so the request is never cancelled when
         * the row is recycled.
         */
        @SuppressLint("CheckResult")
        public void loadTrailer(Content content) {
            String deviceId = WindmillConfiguration.deviceId;
            // The device type is a fixed string sent together with the configured device id.
            String deviceType = "WEB_ANDROID";
            String idTrailer = String.valueOf(content.getIdTrailer());
            // The request runs on the IO scheduler and results come back on the main thread, since
            // both handlers change view visibility.
            ApiClient.getService().fetchTrailer(idTrailer, deviceId, deviceType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ResponseDTO<TrailerResponse>>() {
                        @Override
                        public void accept(ResponseDTO<TrailerResponse> trailerUrl) throws Exception {
                            // Any missing piece (no result, no stream, or an empty URL) falls back
                            // to the banner, as does a request error below.
                            if (trailerUrl.getResult() != null && trailerUrl.getResult().getStream() != null) {
                                String streamUrl = trailerUrl.getResult().getStream().getUrlStreaming();
                                if (!TextUtils.isEmpty(streamUrl)) {
                                    showTrailer(streamUrl);
                                } else {
                                    showBanner();
                                }
                            } else {
                                showBanner();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            showBanner();
                        }
                    });
        }

        private void playTrailer(String streamUrl) {
            // Expects setupPlayer to have created the controller; playback opens at the saved
            // position, which is 0 until a pause stores one.
            player.openMedia(streamUrl, 2, null, playbackPosition);
        }

        private void setupPlayer() {
            // The previous controller's audio receiver is released before the reference is
            // overwritten, so only the new controller holds one.
            if (player != null) player.releaseAudioReceiver();
            // The cast requires the adapter to be built with a HomeBoxActivity context; any other
            // context throws ClassCastException here.
            player = new PlayerController((HomeBoxActivity) context, trailerContainer, videoFrame, trailerPlayer, mSubtitleLayout, shutter, null, mVideoPlayerView);

            player.setPlaybackListener(new PlayerController.PlaybackStateListener() {
                // Once playback is ready, the player replaces the banner, and the muted flag is
                // applied through setMuted.
                @Override
                public void onReady() {
                    ivBanner.setVisibility(View.GONE);
                    playerContainer.setVisibility(View.VISIBLE);
                    player.setMuted(muted);

                }

                @Override
                public void onIdle() {
                    // Idle playback brings the cover back and hides the player view.
                    ivBanner.setVisibility(View.VISIBLE);
                    playerContainer.setVisibility(View.GONE);
                }

                @Override
                public void onEnded() {
                    // At the end of the stream the same URL is shown again, which builds a new
                    // controller and reopens the stream from playbackPosition, so the trailer
                    // replays.
                    showTrailer(currentTrailerUrl);
                }
            });

            player.setMuteListener(new PlayerController.MuteListener() {
                @Override
                public void onMuteChanged(boolean isMuted) {
                    // The adapter-wide flag follows the player, so the next tap and the next
                    // onReady both see the new state.
                    ComingSoonAdapter.this.muted = isMuted;
                    if (listener != null) {
                        listener.onVolumeChanged(isMuted);
                    }
                    // The icon shows the current state: a volume icon while sound is on, a mute
                    // icon while muted.
                    if (!isMuted) {
                        ivVolume.setImageResource(R.drawable.ic_volume);
                    } else {
                        ivVolume.setImageResource(R.drawable.ic_mute);
                    }
                }
            });
        }

        public void showTrailer(String currentTrailerUrl) {
            // The parameter hides the field of the same name, so the qualified name is needed to
            // store it; an empty value is stored too.
            ComingSoonAdapter.this.currentTrailerUrl = currentTrailerUrl;
            if (!TextUtils.isEmpty(currentTrailerUrl)) {
                // A new controller is made before opening media, so each call starts from a fresh
                // player.
                setupPlayer();
                playTrailer(currentTrailerUrl);
                // The player view is shown right away rather than waiting for onReady.
                playerContainer.setVisibility(View.VISIBLE);
                ivBanner.setVisibility(View.GONE);

            } else {
                // With no URL the current controller is released and the visibility of the banner
                // and player is left as it was.
                player.releasePlayer();
            }
        }

        public void showBanner() {
            // Hides the player area only; any controller that exists is not released here.
            playerContainer.setVisibility(View.GONE);
            ivBanner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Public so code outside the rows can pause the shared trailer; it does nothing before any
     * controller exists.
     */
    public void pauseAndSavePosition() {
        if (player == null) return;
        // The position is read before pausing, so a resume opens exactly where the viewer left
        // off.
        if (player.getPlayer() != null) playbackPosition = player.getPlayer().getCurrentPosition();
        if (player.getPlayer() != null) player.getPlayer().setPlayWhenReady(false);
    }

    /**
     * Implemented by the host to handle watch-later taps, mute changes and requests to open the
     * full trailer.
     */
    public interface ComingSoonListener {
        void onWatchLaterClick(Content content);

        void onVolumeChanged(boolean muted);

        void onPlayTrailerClick(Content content);
    }
}
