/*
 * Assigns MyListFragment's tab container, tab layout and pager from source by id, throwing if an
 * id is missing or a view has the wrong type. unbind nulls all three fields and throws if it is
 * called again.
 */
package com.jalrolix.xemphim.screen.mylist;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.newdesign.customview.CategoryTabLayout;
import com.jalrolix.xemphim.newdesign.customview.DetailViewPager;

public class MyListFragment_ViewBinding implements Unbinder {
  private MyListFragment target;

  @UiThread
  public MyListFragment_ViewBinding(MyListFragment target, View source) {
    this.target = target;

    target.mTabParentLayout = Utils.findRequiredView(source, R.id.my_list_tab_rl, "field 'mTabParentLayout'");
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", CategoryTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", DetailViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyListFragment target = this.target;
    // A null target means unbind already ran, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabParentLayout = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
