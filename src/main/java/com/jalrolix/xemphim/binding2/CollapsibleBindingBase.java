/*
 * Abstract base for CollapsibleBinding that passes the binding component, the root view and the
 * observable-field count on to ViewDataBinding.
 */
package com.jalrolix.xemphim.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class CollapsibleBindingBase extends ViewDataBinding {

    protected CollapsibleBindingBase(Object bindingComponent, View root, int localFieldCount, AppCompatImageView coverPhoto, LinearLayout icCollap, AppCompatTextView tvTitle) {
        super(bindingComponent, root, localFieldCount);
    }
}
