/*
 * ButterKnife view binding for AlticastPlayMovieFragment: the constructor looks up both required
 * views by id and assigns them to the fragment's fields, and unbind clears those fields again.
 */
package com.jalrolix.xemphim.screen.player;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.media.alticast.VideoPlayback;

public class AlticastPlayMovieFragment_ViewBinding implements Unbinder {
  private AlticastPlayMovieFragment target;

  @UiThread
  public AlticastPlayMovieFragment_ViewBinding(AlticastPlayMovieFragment target, View source) {
    this.target = target;

    target.mPlayerRootView = Utils.findRequiredViewAsType(source, R.id.videoSurfaceContainer, "field 'mPlayerRootView'", ViewGroup.class);
    target.mVideoPlayback = Utils.findRequiredViewAsType(source, R.id.playback, "field 'mVideoPlayback'", VideoPlayback.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlticastPlayMovieFragment target = this.target;
    // A second unbind call throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayerRootView = null;
    target.mVideoPlayback = null;
  }
}
