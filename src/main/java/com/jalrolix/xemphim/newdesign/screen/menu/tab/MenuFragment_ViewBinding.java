/*
 * Butter Knife binding for MenuFragment: the constructor fills its three view fields by id from
 * the inflated layout, and unbind sets them back to null.
 */
package com.jalrolix.xemphim.newdesign.screen.menu.tab;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;

public class MenuFragment_ViewBinding implements Unbinder {
  private MenuFragment target;

  @UiThread
  public MenuFragment_ViewBinding(MenuFragment target, View source) {
    this.target = target;

    target.rvMenu = Utils.findRequiredViewAsType(source, R.id.rvMenu, "field 'rvMenu'", RecyclerView.class);
    // The lookup uses the layout id accountCotainer, so renaming that id means changing this line
    // too.
    target.accountContainer = Utils.findRequiredViewAsType(source, R.id.accountCotainer, "field 'accountContainer'", FrameLayout.class);
    target.notificationContainer = Utils.findRequiredViewAsType(source, R.id.notificationContainer, "field 'notificationContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuFragment target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMenu = null;
    target.accountContainer = null;
    target.notificationContainer = null;
  }
}
