/*
 * An abstract base for a tabbed category screen, holding a tab layout and a view pager bound from
 * its layout. It is registered as a page change listener and a swipe refresh listener but does not
 * implement those methods here.
 */
package com.jalrolix.xemphim.screen.category;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BaseFragment;
import com.jalrolix.xemphim.newdesign.customview.CategoryTabLayout;
import com.jalrolix.xemphim.newdesign.customview.DetailViewPager;
import com.jalrolix.xemphim.screen.home.HomeBoxActivity;

public abstract class CategoryFragment extends BaseFragment<com.jalrolix.xemphim.base.Presenter, HomeBoxActivity> implements
        CategoryContract, ViewPager.OnPageChangeListener,  SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.tabs)
    CategoryTabLayout mTabLayout;
    @BindView(R.id.viewpager)
    DetailViewPager mViewPager;

    @Override
    protected int getLayoutId() {
        // Subclasses must override this with their own layout id; reaching this base version
        // throws AbstractMethodError.
        throw new AbstractMethodError();
    }
}
