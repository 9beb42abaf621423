/*
 * Binds the four views of a genre row to the fields of a GenreAdapter.ItemHolder and clears them
 * again. The constructor looks up each view by its id under the given source view and casts it to
 * the field's type. unbind sets every field back to null and can run only once for each binding.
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

public class GenreAdapter$ItemHolder_ViewBinding implements Unbinder {
  private GenreAdapter.ItemHolder target;

  @UiThread
  public GenreAdapter$ItemHolder_ViewBinding(GenreAdapter.ItemHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing under source or the view has a
    // different type, so a layout without all four views fails here.
    target.ivRectangleMark = Utils.findRequiredViewAsType(source, R.id.ivRectangleMark, "field 'ivRectangleMark'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvMenuTitle = Utils.findRequiredViewAsType(source, R.id.tvMenuTitle, "field 'tvMenuTitle'", FontTextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GenreAdapter.ItemHolder target = this.target;
    // A second unbind finds the target already cleared and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRectangleMark = null;
    target.ivIcon = null;
    target.tvMenuTitle = null;
    target.rootView = null;
  }
}
