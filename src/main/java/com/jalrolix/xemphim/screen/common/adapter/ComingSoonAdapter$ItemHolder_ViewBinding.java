/*
 * Connects each view field of a ComingSoonAdapter.ItemHolder to the view with the matching id
 * inside the row's root view, and clears those fields again on unbind. The constructor does the
 * lookup, so the holder's fields can be used as soon as it returns; unbind releases the references
 * and may run only once per binding.
 */
package com.jalrolix.xemphim.screen.common.adapter;

import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;

public class ComingSoonAdapter$ItemHolder_ViewBinding implements Unbinder {
    private ComingSoonAdapter.ItemHolder target;

    /**
     * Each lookup throws if the id is absent from source or the view has a different type, so a
     * row layout missing any of these ids fails here rather than later.
     */
    @UiThread
    public ComingSoonAdapter$ItemHolder_ViewBinding(ComingSoonAdapter.ItemHolder target, View source) {
        this.target = target;

        // The quoted field description is used only in the error message when the view cannot be
        // found or cast.
        target.trailerContainer = Utils.findRequiredViewAsType(source, R.id.trailerContainer, "field 'trailerContainer'", FrameLayout.class);
        // Plain View fields use the untyped lookup because no cast is needed.
        target.playerContainer = Utils.findRequiredView(source, R.id.playerContainer, "field 'playerContainer'");
        target.ivBanner = Utils.findRequiredViewAsType(source, R.id.ivBanner, "field 'ivBanner'", SimpleDraweeView.class);
        target.btnPlaytrailer = Utils.findRequiredViewAsType(source, R.id.btnPlaytrailer, "field 'btnPlaytrailer'", LinearLayout.class);
        target.ivPlayTrailer = Utils.findRequiredViewAsType(source, R.id.ivPlayTrailer, "field 'ivPlayTrailer'", ImageView.class);
        target.tvPlayTrailer = Utils.findRequiredViewAsType(source, R.id.tvPlayTrailer, "field 'tvPlayTrailer'", FontTextView.class);
        target.btnWatchLater = Utils.findRequiredViewAsType(source, R.id.btnWatchLater, "field 'btnWatchLater'", LinearLayout.class);
        target.ivWatchLater = Utils.findRequiredViewAsType(source, R.id.ivWatchLater, "field 'ivWatchLater'", ImageView.class);
        target.tvWatchLater = Utils.findRequiredViewAsType(source, R.id.tvWatchLater, "field 'tvWatchLater'", FontTextView.class);
        // The field name and the view id differ here: trailerPlayer is filled from
        // player_surface_view, and the two below from common_progress_bar and shutter.
        target.trailerPlayer = Utils.findRequiredViewAsType(source, R.id.player_surface_view, "field 'trailerPlayer'", TextureView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.common_progress_bar, "field 'progressBar'", ProgressBar.class);
        target.shutter = Utils.findRequiredView(source, R.id.shutter, "field 'shutter'");
        target.videoFrame = Utils.findRequiredViewAsType(source, R.id.video_frame, "field 'videoFrame'", AspectRatioFrameLayout.class);
        target.mVideoPlayerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'mVideoPlayerView'", PlayerView.class);
        target.mSubtitleLayout = Utils.findRequiredViewAsType(source, R.id.subtitles, "field 'mSubtitleLayout'", SubtitleView.class);
        target.ivVolume = Utils.findRequiredViewAsType(source, R.id.ivVolume, "field 'ivVolume'", ImageView.class);
    }

    /**
     * target is cleared before the fields, so a second unbind call finds null and throws instead
     * of running twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        ComingSoonAdapter.ItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.trailerContainer = null;
        target.playerContainer = null;
        target.ivBanner = null;
        target.btnPlaytrailer = null;
        target.ivPlayTrailer = null;
        target.tvPlayTrailer = null;
        target.btnWatchLater = null;
        target.ivWatchLater = null;
        target.tvWatchLater = null;
        target.trailerPlayer = null;
        target.progressBar = null;
        target.shutter = null;
        target.videoFrame = null;
        target.mVideoPlayerView = null;
        target.mSubtitleLayout = null;
        target.ivVolume = null;
    }
}
