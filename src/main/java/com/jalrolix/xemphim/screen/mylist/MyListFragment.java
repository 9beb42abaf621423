/*
 * Hosts a tabbed pager of the user's lists inside HomeBoxActivity and keeps the activity's search,
 * title and edit controls in step with the visible page. newInstance stores the title, starting
 * page and tab visibility, and onViewCreated builds the pager. Whenever the fragment is prepared,
 * resumed or unhidden, updateBaseActivity disables search, sets the title and enables edit only on
 * page 1. Pausing or destroying the view re-enables search and disables edit. toggleEditMode
 * pushes edit mode into the history page's adapter, and getInstance exposes the fragment stored in
 * onPrepareLayout.
 */
package com.jalrolix.xemphim.screen.mylist;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BaseFragment;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.newdesign.customview.CategoryTabLayout;
import com.jalrolix.xemphim.newdesign.customview.DetailViewPager;
import com.jalrolix.xemphim.screen.home.HomeBoxActivity;
import com.jalrolix.xemphim.screen.mylist.adapter.MyHistoryAdapter;
import com.jalrolix.xemphim.screen.mylist.adapter.MyListPagerAdapter;
import com.jalrolix.xemphim.screen.mylist.fragment.HistoryFragment;

public class MyListFragment extends BaseFragment<MyListPresenter, HomeBoxActivity>
        implements MyListView,
        SwipeRefreshLayout.OnRefreshListener, ViewPager.OnPageChangeListener {

    private String title;
    /**
     * Current pager page. onPageSelected updates it, and it decides whether the activity's edit
     * control is enabled.
     */
    private int selectedPage;
    private boolean showTabs;
    /**
     * Starts false, is flipped by toggleEditMode and is copied into the history adapter.
     */
    private boolean editMode;
    /**
     * Set in onPrepareLayout and set to null in onDestroyView, so getInstance can return null.
     */
    private static MyListFragment instance;
    @BindView(R.id.tabs)
    CategoryTabLayout mTabLayout;
    @BindView(R.id.my_list_tab_rl)
    View mTabParentLayout;
    @BindView(R.id.viewpager)
    DetailViewPager mViewPager;

    public static MyListFragment getInstance() {
        return instance;
    }

    /**
     * Values go into plain fields, not the arguments bundle. An instance made through the no-arg
     * constructor therefore has a null title, page 0 and hidden tabs.
     */
    public static MyListFragment newInstance(String title, int selectedPage, boolean showTab) {
        MyListFragment myListFragment = new MyListFragment();
        myListFragment.title = title;
        myListFragment.selectedPage = selectedPage;
        myListFragment.showTabs = showTab;
        return myListFragment;
    }

    private void refreshHistoryAdapter() {
        // The history page sits at position 1 of the pager
        HistoryFragment fragment = (HistoryFragment) mViewPager.getAdapter().instantiateItem(mViewPager, 1);
        // The history adapter may not exist yet. When it does, it gets the current edit mode and
        // all its rows are redrawn.
        if (fragment != null && fragment.getAdapter() != null) {
            ((MyHistoryAdapter) fragment.getAdapter()).setEditMode(editMode);
            fragment.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Skipped when no activity is attached. Example: with selectedPage 1 the activity enables
     * edit; with 0 it disables it.
     */
    private void updateBaseActivity() {
        if (getBaseActivity() == null) return;
        getBaseActivity().setSearchEnabled(false);
        getBaseActivity().setActionBarTitle(title);
        applyActivityFlag(selectedPage == 1);
    }

    @Override
    public MyListPresenter onCreatePresenter() {
        return null;
    }

    private synchronized static void setInstance(MyListFragment fragment) {
        instance = fragment;
    }

    private void applyActivityFlag(boolean flag) {
        if (getBaseActivity() == null) return;
        getBaseActivity().setEditEnabled(flag);
    }

    /**
     * Flips edit mode, reapplies the activity's edit flag for the current page and redraws the
     * history list. Calling it twice restores the previous state.
     */
    public void toggleEditMode() {
        editMode = !editMode;
        applyActivityFlag(selectedPage == 1);
        refreshHistoryAdapter();
    }

    public void initView() {
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setAdapter(new MyListPagerAdapter(getChildFragmentManager()));
        // Tab setup is posted to run 50 ms later, so it happens after the setCurrentItem call
        // below. The tab count check avoids selecting on an empty tab list.
        mTabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTabLayout.setupWithViewPager(mViewPager);
                if (mTabLayout.getTabCount() > 0 && mTabLayout.getTabAt(0) != null) {
                    mTabLayout.getTabAt(0).select();
                }
            }
        }, 50);
        mViewPager.setCurrentItem(selectedPage);
        if(!showTabs) {
            mTabParentLayout.setVisibility(View.GONE);
        } else {
            mTabParentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static handle is cleared before the activity check, so it is released even when no
        // activity is attached.
        setInstance(null);
        if (getBaseActivity() == null) return;
        getBaseActivity().setSearchEnabled(true);
        getBaseActivity().setEditEnabled(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) updateBaseActivity();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Page 0 disables edit and any other page enables it. selectedPage is stored first so that
     * later updateBaseActivity calls use the new page.
     */
    @Override
    public void onPageSelected(int position) {
        this.selectedPage = position;
        if (position == 0) {
            applyActivityFlag(false);
        } else {
            applyActivityFlag(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onNoMoreData() {

    }

    @Override
    public void onPause() {
        // Restores the activity's default controls while the fragment is not in front. onResume
        // reapplies this fragment's settings only if it is not hidden.
        super.onPause();
        if (getBaseActivity() == null) return;
        getBaseActivity().setSearchEnabled(true);
        getBaseActivity().setEditEnabled(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    public void onPrepareLayout() {
        updateBaseActivity();
        setInstance(this);
        // The tab strip itself is always hidden here; showTabs only controls its parent layout in
        // initView.
        mTabLayout.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
    }

    @Override
    public void showNetworkError() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void onRefreshTokenError() {

    }

    @Override
    public void onRefreshTokenDone() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) updateBaseActivity();
    }

    @Override
    public void onRefresh() {
        Logger2.logDebug("");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void hideLoadingIndicator() {
        getViewContext().hideProgress();
    }

    @Override
    public void onItemDeleted(int position) {
        // Only hides the progress indicator; position is not used here.
        getViewContext().hideProgress();
    }
}
