/*
 * ButterKnife unbinder for HomeBoxAdapter.ViewHolder. Its constructor runs when the holder calls
 * ButterKnife.bind: it looks up each of the nine views by id in the item root and stores it in the
 * holder's fields. unbind reverses this by nulling them, and it may be called only once per
 * binding.
 */
package com.jalrolix.xemphim.screen.common.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lightsky.infiniteindicator.InfiniteIndicator;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;

public class HomeBoxAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeBoxAdapter.ViewHolder target;

  @UiThread
  public HomeBoxAdapter$ViewHolder_ViewBinding(HomeBoxAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredView throws an IllegalStateException naming the quoted field when the id is
    // missing, so item_box_home must contain every id listed here. The AsType variants also check
    // the view's class.
    target.mSeeAllView = Utils.findRequiredView(source, R.id.box_common_see_all, "field 'mSeeAllView'");
    target.imvSeeAll = Utils.findRequiredViewAsType(source, R.id.imv_see_all, "field 'imvSeeAll'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.box_common_title_tv, "field 'mTitleTv'", FontTextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.box_common_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mViewPagerLayout = Utils.findRequiredViewAsType(source, R.id.box_common_pager_rl, "field 'mViewPagerLayout'", RelativeLayout.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.item_banner_pager_indicator, "field 'mIndicator'", InfiniteIndicator.class);
    target.mRecyclerViewContainer = Utils.findRequiredViewAsType(source, R.id.item_box_home_recycler_view_container, "field 'mRecyclerViewContainer'", LinearLayout.class);
    target.rlItemBox = Utils.findRequiredViewAsType(source, R.id.rlItemBox, "field 'rlItemBox'", RelativeLayout.class);
    target.footerView = Utils.findRequiredView(source, R.id.box_common_footer, "field 'footerView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeBoxAdapter.ViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind call reaches this check and throws
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the inflated views be collected even while the holder object
    // lives on.
    target.mSeeAllView = null;
    target.imvSeeAll = null;
    target.mTitleTv = null;
    target.mRecyclerView = null;
    target.mViewPagerLayout = null;
    target.mIndicator = null;
    target.mRecyclerViewContainer = null;
    target.rlItemBox = null;
    target.footerView = null;
  }
}
