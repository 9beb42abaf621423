/*
 * Wires the five view fields of a HistoryAdapter.ViewHolder to the child views of one inflated
 * history row, and clears them again on unbind. The constructor looks up each view by id, casts it
 * and keeps the holder in target. unbind releases the holder and nulls its fields, and it may run
 * only once per binding because a second call finds target null and throws.
 */
package com.jalrolix.xemphim.screen.common.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;

public class HistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HistoryAdapter.ViewHolder target;

  @UiThread
  public HistoryAdapter$ViewHolder_ViewBinding(HistoryAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing from source or the
    // view has another type, so the row layout must contain all five ids with these view classes.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.item_history_iv, "field 'mImageView'", ImageView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.item_history_title_tv, "field 'mTitleTextView'", FontTextView.class);
    target.mDurationTextView = Utils.findRequiredViewAsType(source, R.id.item_history_duration_tv, "field 'mDurationTextView'", FontTextView.class);
    target.mInfoIv = Utils.findRequiredViewAsType(source, R.id.item_history_info_iv, "field 'mInfoIv'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.item_history_progress, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTitleTextView = null;
    target.mDurationTextView = null;
    target.mInfoIv = null;
    target.mProgressBar = null;
  }
}
