/*
 * Fills a list row's six view fields from its inflated layout and clears them again on unbind.
 * Each lookup is required, so a layout lacking any of the ids fails at bind time, and the quoted
 * string names the field in that failure message. unbind may run only once: the target is nulled
 * first, so a second call throws.
 */
package com.jalrolix.xemphim.screen.comingsoon;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;

public class FilmComingSoonAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FilmComingSoonAdapter.ViewHolder target;

  @UiThread
  public FilmComingSoonAdapter$ViewHolder_ViewBinding(FilmComingSoonAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.imgCoverPhoto = Utils.findRequiredViewAsType(source, R.id.imgCoverPhoto, "field 'imgCoverPhoto'", ImageView.class);
    // btnWatchLater is a plain View, so no type cast is requested.
    target.btnWatchLater = Utils.findRequiredView(source, R.id.btnWatchLater, "field 'btnWatchLater'");
    // The field tvPulishTime is bound to the view id tvPublishTime.
    target.tvPulishTime = Utils.findRequiredViewAsType(source, R.id.tvPublishTime, "field 'tvPulishTime'", TextView.class);
    target.icLike = Utils.findRequiredViewAsType(source, R.id.icLike, "field 'icLike'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilmComingSoonAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.imgCoverPhoto = null;
    target.btnWatchLater = null;
    target.tvPulishTime = null;
    target.icLike = null;
  }
}
