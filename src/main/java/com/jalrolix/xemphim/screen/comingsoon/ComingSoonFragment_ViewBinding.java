/*
 * Attaches the fragment's list view: the constructor looks up R.id.rvComingSoon in the given root
 * and stores it in the fragment's field, and unbind clears that field. The lookup is required, so
 * a layout without that id fails here. A second unbind throws because the target is nulled on the
 * first.
 */
package com.jalrolix.xemphim.screen.comingsoon;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.jalrolix.xemphim.R;

public class ComingSoonFragment_ViewBinding implements Unbinder {
  private ComingSoonFragment target;

  @UiThread
  public ComingSoonFragment_ViewBinding(ComingSoonFragment target, View source) {
    this.target = target;

    target.rvComingSoon = Utils.findRequiredViewAsType(source, R.id.rvComingSoon, "field 'rvComingSoon'", SuperRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComingSoonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvComingSoon = null;
  }
}
