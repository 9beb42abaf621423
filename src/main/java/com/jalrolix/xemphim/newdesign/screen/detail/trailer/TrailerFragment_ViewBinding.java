/*
 * Connects TrailerFragment's list and label fields to views in its layout and clears them again.
 * The list field rvTrailer is looked up under the id rvRelatedMovie, matching the shared layout,
 * and unbind sets both fields back to null.
 */
package com.jalrolix.xemphim.newdesign.screen.detail.trailer;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;

public class TrailerFragment_ViewBinding implements Unbinder {
  private TrailerFragment fragment;

  @UiThread public TrailerFragment_ViewBinding(TrailerFragment fragment, View source) {
    this.fragment = fragment;
    fragment.rvTrailer = Utils.findRequiredViewAsType(source, R.id.rvRelatedMovie, "field 'rvTrailer'", RecyclerView.class);
    fragment.tvNoContent = Utils.findRequiredViewAsType(source, R.id.tvNoContent, "field 'tvNoContent'", FontTextView.class);
  }

  @Override @CallSuper public void unbind() {
    TrailerFragment fragment = this.fragment;
    // Calling unbind a second time throws, because the fragment reference is already cleared.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;
    fragment.rvTrailer = null;
    fragment.tvNoContent = null;
  }
}
