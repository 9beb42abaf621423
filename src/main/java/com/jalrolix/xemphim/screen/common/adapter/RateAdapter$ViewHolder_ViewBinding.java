/*
 * ButterKnife unbinder for RateAdapter$ViewHolder. Its constructor looks up the cancel and OK
 * buttons by id and throws an IllegalStateException if either id is missing or is not a Button.
 * unbind nulls both fields.
 */
package com.jalrolix.xemphim.screen.common.adapter;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;

public class RateAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RateAdapter$ViewHolder target;

  @UiThread
  public RateAdapter$ViewHolder_ViewBinding(RateAdapter$ViewHolder target, View source) {
    this.target = target;

    target.mCancelBtn = Utils.findRequiredViewAsType(source, R.id.rate_calcel_btn, "field 'mCancelBtn'", Button.class);
    target.mOkBtn = Utils.findRequiredViewAsType(source, R.id.rate_ok_btn, "field 'mOkBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RateAdapter$ViewHolder target = this.target;
    // Clearing target first makes a second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancelBtn = null;
    target.mOkBtn = null;
  }
}
