/*
 * Binds the six player views of PlayMovieFragment from the inflated layout, and unbind sets them
 * back to null.
 */
package com.jalrolix.xemphim.screen.player;

import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.jalrolix.xemphim.R;

public class PlayMovieFragment_ViewBinding implements Unbinder {
  private PlayMovieFragment target;

  @UiThread
  public PlayMovieFragment_ViewBinding(PlayMovieFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or, in the typed lookups, if the view has a
    // different type. The quoted field name is used in that error message.
    target.mShutterView = Utils.findRequiredView(source, R.id.shutter, "field 'mShutterView'");
    target.mVideoFrame = Utils.findRequiredViewAsType(source, R.id.video_frame, "field 'mVideoFrame'", AspectRatioFrameLayout.class);
    target.mVideoPlayerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'mVideoPlayerView'", PlayerView.class);
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.player_surface_view, "field 'mSurfaceView'", TextureView.class);
    target.mSubtitleLayout = Utils.findRequiredViewAsType(source, R.id.subtitles, "field 'mSubtitleLayout'", SubtitleView.class);
    target.mPlayerRootView = Utils.findRequiredViewAsType(source, R.id.player_root, "field 'mPlayerRootView'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayMovieFragment target = this.target;
    // target is cleared first, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShutterView = null;
    target.mVideoFrame = null;
    target.mVideoPlayerView = null;
    target.mSurfaceView = null;
    target.mSubtitleLayout = null;
    target.mPlayerRootView = null;
  }
}
