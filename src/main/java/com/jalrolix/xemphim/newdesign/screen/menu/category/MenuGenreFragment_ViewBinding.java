/*
 * Connects MenuGenreFragment's three view fields to its layout by id and clears them again in
 * unbind. A lookup fails if the view is missing or of another type, and a second unbind throws.
 */
package com.jalrolix.xemphim.newdesign.screen.menu.category;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;

public class MenuGenreFragment_ViewBinding implements Unbinder {
    private MenuGenreFragment target;

    @UiThread
    public MenuGenreFragment_ViewBinding(MenuGenreFragment target, View source) {
        this.target = target;

        target.rvGenre = Utils.findRequiredViewAsType(source, R.id.rvGenre, "field 'rvGenre'", RecyclerView.class);
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.llTitle, "field 'llTitle'", LinearLayout.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MenuGenreFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so any repeated unbind hits the guard above.
        this.target = null;

        target.rvGenre = null;
        target.llTitle = null;
        target.mTitle = null;
    }
}
