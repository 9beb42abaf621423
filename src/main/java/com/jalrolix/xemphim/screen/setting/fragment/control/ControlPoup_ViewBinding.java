/*
 * Binds the two labels of a ControlPoup dialog from its layout, failing if either id is missing,
 * and clears them on unbind.
 */
package com.jalrolix.xemphim.screen.setting.fragment.control;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;

public class ControlPoup_ViewBinding implements Unbinder {
    private ControlPoup target;

    @UiThread
    public ControlPoup_ViewBinding(ControlPoup target, View source) {
        this.target = target;

        target.mPinEmptyTv = Utils.findRequiredViewAsType(source, R.id.pin_empty, "field 'mPinEmptyTv'", FontTextView.class);
        target.mPinErrorTv = Utils.findRequiredViewAsType(source, R.id.pin_error, "field 'mPinErrorTv'", FontTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ControlPoup target = this.target;
        // unbind can run only once: the target is nulled before the fields are cleared, so a
        // second call throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPinEmptyTv = null;
        target.mPinErrorTv = null;
    }
}
