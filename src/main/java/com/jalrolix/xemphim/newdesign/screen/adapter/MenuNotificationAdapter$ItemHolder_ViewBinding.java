/*
 * Binds the five views of a notification row, namely the root, round mark, cover, title and time,
 * to the fields of a MenuNotificationAdapter.ItemHolder, and clears them again. The constructor
 * finds each view by id under the source view and casts it to the field's type, with the cover
 * typed as a Fresco SimpleDraweeView. unbind nulls every field and can run only once.
 */
package com.jalrolix.xemphim.newdesign.screen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;

public class MenuNotificationAdapter$ItemHolder_ViewBinding implements Unbinder {
  private MenuNotificationAdapter.ItemHolder target;

  @UiThread
  public MenuNotificationAdapter$ItemHolder_ViewBinding(MenuNotificationAdapter.ItemHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the view is missing or has another type.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
    target.ivRoundMark = Utils.findRequiredViewAsType(source, R.id.ivRoundMark, "field 'ivRoundMark'", ImageView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", FontTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuNotificationAdapter.ItemHolder target = this.target;
    // A repeated unbind throws, because the target reference was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.ivRoundMark = null;
    target.ivCover = null;
    target.tvTitle = null;
    target.tvTime = null;
  }
}
