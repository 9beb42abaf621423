/*
 * Looks up the select screen's RecyclerView by id and assigns it to the fragment; unbind clears
 * that field and throws if it is called a second time.
 */
package com.jalrolix.xemphim.screen.setting.fragment.quality;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;

public class QualitySelectFragment_ViewBinding implements Unbinder {
  private QualitySelectFragment target;

  @UiThread
  public QualitySelectFragment_ViewBinding(QualitySelectFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the layout has no RecyclerView with this id.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.quality_select_rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QualitySelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
