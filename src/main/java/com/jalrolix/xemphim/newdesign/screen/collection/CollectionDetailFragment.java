/*
 * Shows a paged grid of films for one collection, taking its id, name and a rent flag from the
 * fragment arguments. onViewCreated gives the presenter a new FilmAdapter and the collection id,
 * builds the grid around that adapter, then asks for the first page. The presenter later calls
 * setLoading to show or hide the overlay. The order is required: the adapter must be bound before
 * setupRecyclerView reads it, and the id set before loadNextPage sends it.
 */
package com.jalrolix.xemphim.newdesign.screen.collection;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.core.mvp.base.BaseFragment;
import com.jalrolix.xemphim.screen.common.adapter.BottomSpaceDecoration;
import com.jalrolix.xemphim.screen.common.adapter.FilmAdapter;
import com.jalrolix.xemphim.util2.BoxLayoutUtils;

import java.util.ArrayList;

public class CollectionDetailFragment extends BaseFragment<CollectionPresenter> implements CollectionView, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.list_film)
    SuperRecyclerView recyclerFilms;

    @BindView(R.id.collection_name)
    TextView txtCollectionName;

    @BindView(R.id.view_loading)
    FrameLayout viewLoading;

    private String collectionId;
    private String collectionName;

    /**
     * Stays false when the argument is absent, because Bundle.getBoolean returns false for a
     * missing key.
     */
    private boolean isRentMovie = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collection_detail;
    }

    /**
     * Reads getPresenter().getAdapter(), so it must run after bindAdapter or the list gets a null
     * adapter.
     */
    private void setupRecyclerView() {
        recyclerFilms.getRecyclerView().setClipToPadding(false);
        recyclerFilms.getRecyclerView().setHasFixedSize(true);

        recyclerFilms.setRefreshListener(this);
        recyclerFilms.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_red_light);

        // The column count is whatever BoxLayoutUtils reports as the most items that fit in the
        // current activity.
        int spanCount = BoxLayoutUtils.getMaxVisibleItems(getActivity());

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
        BottomSpaceDecoration bottomSpaceDecoration = new BottomSpaceDecoration(getResources().getDimensionPixelSize(R.dimen.padding_medium));
        recyclerFilms.addItemDecoration(bottomSpaceDecoration);

        recyclerFilms.setLayoutManager(layoutManager);
        recyclerFilms.setAdapter(getPresenter().getAdapter());
    }

    @Override
    public void setLoading(Boolean isShow) {
        viewLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only stops the spinner; it requests no data.
        recyclerFilms.setRefreshing(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() must be non-null here; getString yields null for a missing key, so an
        // absent id is passed on as null.
        collectionId = getArguments().getString("COLLECTION_ID");
        collectionName = getArguments().getString("COLLECTION_NAME");
        isRentMovie = getArguments().getBoolean("IS_RENT_MOVIE");
        txtCollectionName.setText(collectionName);

        // In rent mode the title is hidden and true is passed as the adapter's last argument;
        // otherwise the title shows and false is passed.
        if (isRentMovie) {
            txtCollectionName.setVisibility(View.GONE);

            getPresenter().bindAdapter(new FilmAdapter(getContext(), new ArrayList<>(), BoxLayoutUtils.getLargeItemWidth(context), true));
        } else {
            getPresenter().bindAdapter(new FilmAdapter(getContext(), new ArrayList<>(), BoxLayoutUtils.getLargeItemWidth(context), false));
        }

        getPresenter().setCollectionId(collectionId);
        setupRecyclerView();
        // With the list empty, this first request also shows the loading overlay.
        getPresenter().loadNextPage();
    }
}
