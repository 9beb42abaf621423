/*
 * Butter Knife binding that fills the view fields of MenuNotificationFragment from an inflated
 * layout and clears them again. The constructor looks up each view by id in the source view and
 * casts it to the field's type, and unbind sets the same six fields back to null.
 */
package com.jalrolix.xemphim.newdesign.screen.menu.notification;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;

public class MenuNotificationFragment_ViewBinding implements Unbinder {
  private MenuNotificationFragment target;

  @UiThread
  public MenuNotificationFragment_ViewBinding(MenuNotificationFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is not found in the layout or the view has another
    // class; the quoted field name is used in that error message.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", LinearLayout.class);
    target.llListHeader = Utils.findRequiredViewAsType(source, R.id.llListHeader, "field 'llListHeader'", LinearLayout.class);
    target.ivRoundMark = Utils.findRequiredViewAsType(source, R.id.ivRoundMark, "field 'ivRoundMark'", ImageView.class);
    target.rvNotification = Utils.findRequiredViewAsType(source, R.id.rv_notification, "field 'rvNotification'", RecyclerView.class);
    target.ivRecMark = Utils.findRequiredViewAsType(source, R.id.ivRectangleMark, "field 'ivRecMark'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuNotificationFragment target = this.target;
    // A second unbind call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.llListHeader = null;
    target.ivRoundMark = null;
    target.rvNotification = null;
    target.ivRecMark = null;
    target.tvTitle = null;
  }
}
