/*
 * Binds the root, mark, icon and title views of a menu row to the fields of a
 * MenuAdapter.ItemHolder and clears them again. The constructor finds each view by id under the
 * source view and casts it to the field's type. unbind nulls all four fields and may run only
 * once.
 */
package com.jalrolix.xemphim.newdesign.screen.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;

public class MenuAdapter$ItemHolder_ViewBinding implements Unbinder {
  private MenuAdapter.ItemHolder target;

  @UiThread
  public MenuAdapter$ItemHolder_ViewBinding(MenuAdapter.ItemHolder target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is absent or the view is not of the expected type.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ConstraintLayout.class);
    target.ivRectangleMark = Utils.findRequiredViewAsType(source, R.id.ivRectangleMark, "field 'ivRectangleMark'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvMenuTitle = Utils.findRequiredViewAsType(source, R.id.tvMenuTitle, "field 'tvMenuTitle'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuAdapter.ItemHolder target = this.target;
    // Calling unbind twice throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.ivRectangleMark = null;
    target.ivIcon = null;
    target.tvMenuTitle = null;
  }
}
