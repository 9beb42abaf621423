/*
 * Copies the tab layout and view pager from an inflated layout into the category fragment and
 * clears both on unbind.
 */
package com.jalrolix.xemphim.screen.category;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.newdesign.customview.CategoryTabLayout;
import com.jalrolix.xemphim.newdesign.customview.DetailViewPager;

public class CategoryFragment_ViewBinding implements Unbinder {
  private CategoryFragment target;

  @UiThread
  public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or bound to a view of another class, so a layout
    // must contain both views.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", CategoryTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", DetailViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryFragment target = this.target;
    // Only the first unbind succeeds; target was set to null by it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both fields are cleared, so the fragment must not touch its tabs or pager after unbind.
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
