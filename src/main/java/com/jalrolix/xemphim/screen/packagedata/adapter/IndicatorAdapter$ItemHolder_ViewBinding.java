/*
 * Binds the indicator row's ImageView into the holder's ivIndicator field on construction and
 * clears it on unbind. A missing or wrongly typed view throws at bind time, and a second unbind
 * throws IllegalStateException.
 */
package com.jalrolix.xemphim.screen.packagedata.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;

public class IndicatorAdapter$ItemHolder_ViewBinding implements Unbinder {
    private IndicatorAdapter.ItemHolder target;

    @UiThread
    public IndicatorAdapter$ItemHolder_ViewBinding(IndicatorAdapter.ItemHolder target, View source) {
        this.target = target;

        target.ivIndicator = Utils.findRequiredViewAsType(source, R.id.ivIndicator, "field 'ivIndicator'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IndicatorAdapter.ItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIndicator = null;
    }
}
