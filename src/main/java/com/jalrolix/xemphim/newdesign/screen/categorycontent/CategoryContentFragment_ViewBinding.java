/*
 * Butter Knife binding that assigns rvContent and tvNoContent from the source view by id and
 * clears both in unbind.
 */
package com.jalrolix.xemphim.newdesign.screen.categorycontent;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;

public class CategoryContentFragment_ViewBinding implements Unbinder {
    private CategoryContentFragment target;

    @UiThread
    public CategoryContentFragment_ViewBinding(CategoryContentFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // quoted field name is used in that error message.
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.box_recycler_view, "field 'rvContent'",
                SuperRecyclerView.class);

        target.tvNoContent = Utils.findRequiredViewAsType(source, R.id.tvNoContent, "field 'tvNoContent'",
                FontTextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        CategoryContentFragment target = this.target;
        // unbind may succeed only once; a second call throws because target has already been set
        // to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvContent = null;
        target.tvNoContent = null;
    }
}
