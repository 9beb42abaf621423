/*
 * Connects RelatedFragment's two view fields to views in its layout and clears them again. The
 * constructor looks each view up by id in source and requires it to exist with the given type,
 * while unbind sets both fields back to null.
 */
package com.jalrolix.xemphim.newdesign.screen.detail.realated;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;

public class RelatedFragment_ViewBinding implements Unbinder {
  private RelatedFragment fragment;

  @UiThread public RelatedFragment_ViewBinding(RelatedFragment fragment, View source) {
    this.fragment = fragment;
    fragment.rvRelatedMovie = Utils.findRequiredViewAsType(source, R.id.rvRelatedMovie, "field 'rvRelatedMovie'", RecyclerView.class);
    fragment.tvNoContent = Utils.findRequiredViewAsType(source, R.id.tvNoContent, "field 'tvNoContent'", FontTextView.class);
  }

  @Override @CallSuper public void unbind() {
    RelatedFragment fragment = this.fragment;
    // A second unbind call finds fragment already null and throws rather than clearing again.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;
    fragment.rvRelatedMovie = null;
    fragment.tvNoContent = null;
  }
}
