/*
 * Looks up the fragment's recycler view in an inflated layout and stores it on the fragment, then
 * clears that reference on unbind; the constructor does the lookup and unbind may succeed only
 * once.
 */
package com.jalrolix.xemphim.screen.bundle;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.jalrolix.xemphim.R;

public class BundleFragment_ViewBinding implements Unbinder {
  private BundleFragment target;

  @UiThread
  public BundleFragment_ViewBinding(BundleFragment target, View source) {
    this.target = target;

    // A missing view or a view of another class makes this lookup throw, and the quoted field name
    // appears in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.bundle_recycler_view, "field 'mRecyclerView'", SuperRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BundleFragment target = this.target;
    // The first unbind sets target to null, so any later call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
