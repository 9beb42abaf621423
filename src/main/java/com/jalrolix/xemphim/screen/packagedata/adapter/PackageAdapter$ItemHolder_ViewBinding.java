/*
 * Binds the six views of a package row into the holder's fields when a holder is created, and sets
 * them back to null on unbind. Every view is required: if the layout lacks one of these ids, or
 * the view there has another type, Utils throws at bind time and names the field. unbind reads and
 * clears the target first, so a second call throws IllegalStateException instead of nulling the
 * fields again.
 */
package com.jalrolix.xemphim.screen.packagedata.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontButton;
import com.jalrolix.xemphim.common.view.FontTextView;

public class PackageAdapter$ItemHolder_ViewBinding implements Unbinder {
    private PackageAdapter.ItemHolder target;

    @UiThread
    public PackageAdapter$ItemHolder_ViewBinding(PackageAdapter.ItemHolder target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", FontTextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", FontTextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", FontTextView.class);
        target.tvFunction = Utils.findRequiredViewAsType(source, R.id.tvFunction, "field 'tvFunction'", FontTextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", FontTextView.class);
        // The register button must be a FontButton, and the five text views must be FontTextView.
        target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btnRegister, "field 'btnRegister'", FontButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PackageAdapter.ItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvStatus = null;
        target.tvContent = null;
        target.tvFunction = null;
        target.tvPrice = null;
        target.btnRegister = null;
    }
}
