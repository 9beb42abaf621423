/*
 * Shows one id's watch history as a vertical list, loaded through MyListPresenterImpl with
 * category 1. onPrepareLayout builds the list and publishes the fragment as the static instance.
 * Each onResume applies host state and calls setupRecyclerView, which re-arms paging and reloads
 * from offset 0; pull-to-refresh does the same. Edit mode is kept here and pushed into the
 * MyHistoryAdapter installed through setAdapter, while onItemDeleted removes a row from the
 * presenter's list. When active is true, the fragment also sets the host activity's title, search,
 * edit and drawer on resume, and undoes them on pause and view teardown.
 */
package com.jalrolix.xemphim.screen.mylist.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.ScrollStateListener;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.network.dto.Content;
import com.jalrolix.xemphim.screen.common.CommonScreenPresenter;
import com.jalrolix.xemphim.screen.home.HomeBoxActivity;
import com.jalrolix.xemphim.screen.mylist.MyListPresenter;
import com.jalrolix.xemphim.screen.mylist.MyListPresenterImpl;
import com.jalrolix.xemphim.screen.mylist.MyListView;
import com.jalrolix.xemphim.screen.mylist.adapter.MyHistoryAdapter;

import java.util.List;

public class HistoryFragment extends CommonScreenPresenter<MyListPresenter, HomeBoxActivity> implements MyListView, SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private static final String TAG = HistoryFragment.class.getName();
    private static final String ARG_ID = "id";
    @BindView(R.id.bundle_recycler_view)
    SuperRecyclerView mRecyclerView;

    /**
     * Set in onPrepareLayout and read through getInstance; because it is static, it refers to at
     * most one page at a time.
     */
    private static HistoryFragment instance;
    private RecyclerView.Adapter adapter;
    /**
     * Gates the host-activity changes in updateActivityState, onPause and onDestroyView.
     */
    private boolean active;
    private boolean editMode;
    /**
     * Filled by newInstance, and refilled from the arguments in loadData after the system
     * recreates the fragment, which keeps its arguments but not its fields.
     */
    private String id;
    private String title;

    public static HistoryFragment getInstance() {
        return instance;
    }

    /**
     * A page of my list (MyListFragment's pager): the history list of this id. Not active, so the
     * host screen keeps the title, edit action and drawer.
     */
    public static HistoryFragment newInstance(String id) {
        HistoryFragment fragment = new HistoryFragment();
        fragment.id = id;
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bundle;
    }

    private void setupRecyclerView() {
        // 1 is the number of items left before onMoreAsked fires; setting it again re-arms paging
        // that onNoMoreData switched off.
        mRecyclerView.setupMoreListener(this, 1);
        mRecyclerView.setOnScrollListener(new ScrollStateListener(getActivity()));
        loadData();
    }

    private void loadData() {
        if (id == null && getArguments() != null) {
            id = getArguments().getString(ARG_ID);
        }
        if (id == null) {
            // Without an id nothing is requested, and the progress views are left as they are.
            return;
        }
        getPresenter().setOffset(0);
        Logger2.logDebugTagged("jdoe", "HistoryFragment getData");
        getPresenter().loadCategory(1, id);
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void toggleEditMode() {
        // Before an adapter is installed, only the flag changes.
        editMode = !editMode;
        updateEditMode();
    }

    private void updateEditMode() {
        if (getAdapter() == null) return;

        ((MyHistoryAdapter) getAdapter()).setEditMode(editMode);
        // All rows are bound again so their delete controls show or hide at once; the cast above
        // requires the presenter to have installed a MyHistoryAdapter.
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        setScreenMarginForGridView();
        // Kept so toggleEditMode and onItemDeleted can reach the adapter later.
        this.adapter = adapter;
        mRecyclerView.setAdapter(this.adapter);
    }

    @Override
    public void showNetworkError() {
        super.showNetworkError();
        hideProgress();
        mRecyclerView.setRefreshing(false);
    }

    @Override
    public void onNoMoreData() {
        mRecyclerView.hideMoreProgress();
        mRecyclerView.removeMoreListener();
    }

    @Override
    public void showEmpty() {
        hideProgress();
        mRecyclerView.setRefreshing(false);
        // Unlike the grid page, this page shows its empty view when the presenter reports no
        // items.
        mRecyclerView.getEmptyView().setVisibility(View.VISIBLE);
        setLoading(true);
    }

    @Override
    public void onRefreshTokenError() {
        hideProgress();
    }

    @Override
    public void hideProgress() {
        mRecyclerView.hideMoreProgress();
        mRecyclerView.hideProgress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Search is turned back on whether or not this page was active.
        getBaseActivity().setSearchEnabled(true);
    }

    /**
     * The search and edit controls are reset only when this fragment was active; the static
     * instance is cleared whenever it refers to this fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getBaseActivity() != null && active) {
            getBaseActivity().setSearchEnabled(false);
            getBaseActivity().setEditEnabled(false);
        }
        if (instance == this) {
            setInstance(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getBaseActivity() != null && active) {
            getBaseActivity().setSearchEnabled(false);
            getBaseActivity().setEditEnabled(false);
            // Pairs with lockDrawer in updateActivityState, so the drawer is usable while this
            // page is paused; onResume locks it again.
            getBaseActivity().unlockDrawer();
        }
    }

    private static synchronized void setInstance(HistoryFragment instance) {
        HistoryFragment.instance = instance;
    }

    @Override
    public void onPrepareLayout() {
        setInstance(this);
        updateActivityState();
        // Search is disabled here even when the page is not active.
        getBaseActivity().setSearchEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.getRecyclerView().setClipToPadding(false);
        mRecyclerView.getRecyclerView().setHasFixedSize(true);
        mRecyclerView.setRefreshListener(this);
        mRecyclerView.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);

        // The empty view stays hidden until showEmpty makes it visible.
        mRecyclerView.getEmptyView().setVisibility(View.GONE);
    }

    private void updateActivityState() {
        if (getBaseActivity() == null || !active) return;
        getBaseActivity().setActionBarTitle(title);
        getBaseActivity().setSearchEnabled(false);
        getBaseActivity().setEditEnabled(true);
        getBaseActivity().lockDrawer();
    }

    @Override
    public void onRefresh() {
        // A refresh must re-arm paging, since onNoMoreData removed the listener after the last
        // page.
        mRecyclerView.setupMoreListener(this, 1);
        loadData();
    }

    @Override
    public void onRefreshTokenDone() {
        hideProgress();
        // Retries the load once the token has been refreshed.
        loadData();
    }

    @Override
    public void onRequestError(String errCode, String errMsg) {
        super.onRequestError(errCode, errMsg);
        hideProgress();
        mRecyclerView.setRefreshing(false);
    }

    @Override
    public void onRequestSuccess() {
        super.onRequestSuccess();
        mRecyclerView.hideMoreProgress();
        mRecyclerView.hideProgress();
        setLoading(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        updateActivityState();
        // Each resume therefore reloads the first page.
        setupRecyclerView();

    }

    @Override
    public void hideLoadingIndicator() {
        hideProgress();
    }

    @Override
    public MyListPresenter onCreatePresenter() {
        return new MyListPresenterImpl(this);
    }

    @Override
    public void onMoreAsked(int itemCount, int itemsBefore, int lastVisible) {
        getPresenter().loadMore();
    }

    @Override
    public void onItemDeleted(int position) {
        hideProgress();
        List<Content> listContent = getPresenter().getContents();
        // A null or empty list only hides the progress views.
        if (listContent == null || listContent.size() == 0){
            return;
        } else {
            try {
                // Removing index 2 of five items leaves four, and the item that was at 3 moves to
                // 2. The full rebind then gives each row's delete listener its new position.
                listContent.remove(position);
                getAdapter().notifyDataSetChanged();
            } catch (IndexOutOfBoundsException exception) {
                // An out-of-range position is logged instead of propagating the exception.
                Logger2.logTaggedException(TAG, "" + exception.toString(), exception);
            }
        }
    }
}
