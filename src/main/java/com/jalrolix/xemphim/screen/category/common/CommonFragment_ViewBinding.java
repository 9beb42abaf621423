/*
 * Binds the common fragment's recycler view from an inflated layout and releases it again on
 * unbind.
 */
package com.jalrolix.xemphim.screen.category.common;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.jalrolix.xemphim.R;

public class CommonFragment_ViewBinding implements Unbinder {
  private CommonFragment target;

  @UiThread
  public CommonFragment_ViewBinding(CommonFragment target, View source) {
    this.target = target;

    // The layout must contain this id as a super recycler view, or the lookup throws.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.bundle_recycler_view, "field 'mRecyclerView'", SuperRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonFragment target = this.target;
    // A repeated unbind throws, since the first call has already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
