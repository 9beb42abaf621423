/*
 * Binds the three views of one quality row into the fields of a QualityAdapter.ViewHolder, and
 * later clears them. The constructor looks up each view by id in the row's layout, and unbind sets
 * the fields back to null.
 */
package com.jalrolix.xemphim.screen.setting.fragment.quality;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;

public class QualityAdapter$ViewHolder_ViewBinding implements Unbinder {
  private QualityAdapter.ViewHolder target;

  @UiThread
  public QualityAdapter$ViewHolder_ViewBinding(QualityAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.item_quality_name, "field 'mNameTv'", FontTextView.class);
    target.mImageView = Utils.findRequiredView(source, R.id.item_quality_iv, "field 'mImageView'");
    target.mDividerView = Utils.findRequiredView(source, R.id.item_quality_divider, "field 'mDividerView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    QualityAdapter.ViewHolder target = this.target;
    // The target is cleared before its fields, so a second unbind fails here instead of touching a
    // holder that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTv = null;
    target.mImageView = null;
    target.mDividerView = null;
  }
}
