/*
 * Wires a DetailFragmentBase to its layout: the constructor stores the cover image view in the
 * fragment's field and gives the play view a debounced click listener that calls
 * onPlayerCoverClicked. unbind undoes both and works only once, throwing IllegalStateException on
 * a second call.
 */
package com.jalrolix.xemphim.screen.filmdetail;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;

public class DetailFragmentBase_ViewBinding implements Unbinder {
  private DetailFragmentBase target;

  /**
   * Held so unbind can remove the play listener; the fragment keeps no field for this view.
   */
  private View ivPlayMovieView;

  @UiThread
  public DetailFragmentBase_ViewBinding(final DetailFragmentBase target, View source) {
    this.target = target;

    View view;
    target.mCoverNotLoginIv = Utils.findRequiredViewAsType(source, R.id.detail_cover_non_play_iv, "field 'mCoverNotLoginIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivPlayMovie, "method 'onPlayerCoverClicked'");
    ivPlayMovieView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayerCoverClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailFragmentBase target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverNotLoginIv = null;

    ivPlayMovieView.setOnClickListener(null);
    ivPlayMovieView = null;
  }
}
