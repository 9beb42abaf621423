/*
 * Shows a saved list as a grid inside the my-list pager, loading through MyListPresenterImpl with
 * category 0 and the id from its arguments. onPrepareLayout sets up the grid, then onResume and
 * pull-to-refresh both call loadData, which re-arms paging, resets the presenter's offset to 0 and
 * requests the first page. The presenter answers through the MyListView callbacks: setAdapter
 * installs the adapter it builds, onRequestSuccess and onRequestError hide the progress views, and
 * onNoMoreData stops paging. Scrolling near the end calls onMoreAsked, which asks the presenter
 * for the next page.
 */
package com.jalrolix.xemphim.screen.mylist.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.ScrollStateListener;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.screen.bundle.BundleFragment;
import com.jalrolix.xemphim.screen.common.CommonScreenPresenter;
import com.jalrolix.xemphim.screen.common.adapter.GridSpacingItemDecoration;
import com.jalrolix.xemphim.screen.home.HomeBoxActivity;
import com.jalrolix.xemphim.screen.mylist.MyListPresenter;
import com.jalrolix.xemphim.screen.mylist.MyListPresenterImpl;
import com.jalrolix.xemphim.screen.mylist.MyListView;
import com.jalrolix.xemphim.util2.BoxLayoutUtils;

public class FavouriteFragment extends CommonScreenPresenter<MyListPresenter, HomeBoxActivity> implements
        MyListView, SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    private static final String TAG = BundleFragment.class.getSimpleName();
    @BindView(R.id.bundle_recycler_view)
    SuperRecyclerView mRecyclerView;

    private static synchronized void setInstance(FavouriteFragment instance) {
    }

    public static FavouriteFragment newInstance(String id) {

        FavouriteFragment f = new FavouriteFragment();
        Bundle args = new Bundle();
        // loadData reads the id back with getString, which works because the value stored is a
        // String.
        args.putSerializable("id", id);
        f.setArguments(args);
        f.setArguments(args);

        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bundle;
    }

    public void loadData() {
        String id = getArguments().getString("id", null);
        if (id == null) {
            getBaseActivity().popFragment();
        }
        // Re-arming the more listener here lets a refresh page again after onNoMoreData removed
        // it; 1 is the number of remaining items that triggers onMoreAsked.
        mRecyclerView.setupMoreListener(this, 1);
        mRecyclerView.setOnScrollListener(new ScrollStateListener(getActivity()));
        // Offset 0 makes each load, including the one on every resume, start again from the first
        // page.
        getPresenter().setOffset(0);
        Logger2.logDebugTagged("jdoe", "FavouriteFragment getData");
        getPresenter().loadCategory(0, id);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        setScreenMarginForGridView();
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showNetworkError() {
        super.showNetworkError();
        mRecyclerView.setRefreshing(false);
    }

    @Override
    public void onNoMoreData() {
        mRecyclerView.hideMoreProgress();
        mRecyclerView.removeMoreListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        setInstance(null);
    }

    @Override
    public void onItemDeleted(int position) {

    }

    @Override
    public void onPrepareLayout() {
        setInstance(this);
        // The column count from BoxLayoutUtils sets both the grid and its spacing decoration, so
        // the two stay in step.
        int maxVisibleItem = BoxLayoutUtils.getMaxVisibleItems(getActivity());
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), maxVisibleItem);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.getRecyclerView().setClipToPadding(false);
        mRecyclerView.getRecyclerView().setHasFixedSize(true);
        mRecyclerView.addItemDecoration(GridSpacingItemDecoration.createFromContext(getViewContext(), maxVisibleItem, false));
        mRecyclerView.setRefreshListener(this);
        mRecyclerView.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);

        // The empty view stays hidden, because showEmpty on this page only stops the refresh
        // spinner.
        mRecyclerView.getEmptyView().setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onRequestError(String errCode, String errMsg) {
        super.onRequestError(errCode, errMsg);
        // Both the paging spinner and the main progress are hidden, so neither keeps spinning
        // after a failed page.
        mRecyclerView.hideMoreProgress();
        mRecyclerView.hideProgress();
        Logger2.logDebugTagged(TAG, "Error " + errMsg);
    }

    @Override
    public void onRequestSuccess() {
        super.onRequestSuccess();
        mRecyclerView.hideMoreProgress();
        Logger2.logWarning("");
        mRecyclerView.hideProgress();
        setLoading(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void showEmpty() {
        mRecyclerView.setRefreshing(false);
    }

    @Override
    public void onRefreshTokenError() {

    }

    @Override
    public void onRefreshTokenDone() {

    }

    @Override
    public MyListPresenter onCreatePresenter() {
        return new MyListPresenterImpl(this);
    }

    @Override
    public void hideLoadingIndicator() {

    }

    @Override
    public void onMoreAsked(int itemCount, int itemsBefore, int lastVisible) {
        // The counts are ignored; the presenter tracks which page comes next from the offset set
        // in loadData.
        getPresenter().loadMore();
    }
}
