package com.jalrolix.xemphim.screen.bundle;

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
import com.jalrolix.xemphim.network.dto.Box;
import com.jalrolix.xemphim.screen.common.CommonScreenPresenter;
import com.jalrolix.xemphim.screen.common.adapter.FilmAdapter;
import com.jalrolix.xemphim.screen.home.HomeBoxActivity;
import com.jalrolix.xemphim.util2.BoxLayoutUtils;
import com.jalrolix.xemphim.util2.DialogUtils;

/**
 * One box's films as a grid: the "type" and "id" arguments name the box type and the category the
 * presenter pages through. Pull-to-refresh reloads what is shown; scrolling to the end asks for
 * the next page. mRecyclerView is bound and cleared by BundleFragment_ViewBinding.
 */
public class BundleFragment extends CommonScreenPresenter<BundlePresenter, HomeBoxActivity> implements BundleView,
        SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    @BindView(R.id.bundle_recycler_view)
    SuperRecyclerView mRecyclerView;

    public static BundleFragment newInstance(Box.Type type, String category) {
        BundleFragment fragment = new BundleFragment();
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        args.putString("id", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bundle;
    }

    @Override
    public BundlePresenter onCreatePresenter() {
        return new BundlePresenterImpl(this);
    }

    @Override
    public void onPrepareLayout() {
        Box.Type type = (Box.Type) getArguments().getSerializable("type");
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), BoxLayoutUtils.getColumnCount(getActivity(), type)));
        mRecyclerView.setRefreshListener(this);
        mRecyclerView.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);
        mRecyclerView.setOnScrollListener(new ScrollStateListener(getActivity()));
        load();
    }

    /**
     * Asks for the list again from the start; the more listener comes back after the end of the
     * list removed it.
     */
    private void load() {
        mRecyclerView.setupMoreListener(this, 1);
        getPresenter().loadBundle((Box.Type) getArguments().getSerializable("type"), getArguments().getString("id"));
    }

    @Override
    public void showAdapter(RecyclerView.Adapter adapter) {
        // Paging goes through the list's more listener, not the adapter's own one.
        if (adapter instanceof FilmAdapter) {
            ((FilmAdapter) adapter).setHasMore(false);
        }
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showNetworkError() {
        super.showNetworkError();
        mRecyclerView.setRefreshing(false);
        DialogUtils.showNetworkErrorDialog(getViewContext());
    }

    @Override
    public void showEndOfList() {
        mRecyclerView.hideMoreProgress();
        mRecyclerView.removeMoreListener();
    }

    @Override
    public void showEmptyState() {
        // Items already listed stay; the empty view only stands in for an empty list.
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            mRecyclerView.getEmptyView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        load();
    }

    @Override
    public void onMoreAsked(int itemCount, int itemsBefore, int lastVisible) {
        getPresenter().loadMore();
    }

    @Override
    public void onRequestError(String code, String message) {
        super.onRequestError(code, message);
        mRecyclerView.hideMoreProgress();
        mRecyclerView.hideProgress();
        mRecyclerView.setRefreshing(false);
        DialogUtils.showCenteredToast(getContext(), message);
    }

    @Override
    public void onRequestSuccess() {
        super.onRequestSuccess();
        mRecyclerView.hideMoreProgress();
        mRecyclerView.hideProgress();
    }
}
