/*
 * Connects QualityFragment to its layout. It fills mQualityTv and sends clicks on the quality row
 * to manageQuality through a debouncing listener. unbind can run only once; it clears the field
 * and removes the click listener, so the row no longer refers to the fragment.
 */
package com.jalrolix.xemphim.screen.setting.fragment.quality;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;

public class QualityFragment_ViewBinding implements Unbinder {
  private QualityFragment target;

  private View manageQualityView;

  @UiThread
  public QualityFragment_ViewBinding(final QualityFragment target, View source) {
    this.target = target;

    View view;
    target.mQualityTv = Utils.findRequiredViewAsType(source, R.id.setting_quality_info_tv, "field 'mQualityTv'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.setting_quality_ll, "method 'manageQuality'");
    // The clicked view is kept so unbind can remove its listener later.
    manageQualityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.manageQuality();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QualityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQualityTv = null;

    manageQualityView.setOnClickListener(null);
    manageQualityView = null;
  }
}
