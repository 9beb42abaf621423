/*
 * Shows new films as a refreshable, paged grid inside HomeBoxActivity. onPrepareLayout sets up the
 * toolbar and the grid, shows progress, then asks the presenter for 12 items from offset 0. The
 * presenter answers through showFilms or showError. showFilms builds a FilmAdapter whose load-more
 * hook passes that adapter back to the presenter, which appends further pages to it. The toolbar
 * title and edit state are applied again whenever the fragment resumes while visible or is
 * unhidden.
 */
package com.jalrolix.xemphim.newdesign.screen.newfilm;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BaseFragment;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.network.dto.Box;
import com.jalrolix.xemphim.network.dto.Content;
import com.jalrolix.xemphim.screen.common.adapter.BottomSpaceDecoration;
import com.jalrolix.xemphim.screen.common.adapter.FilmAdapter;
import com.jalrolix.xemphim.screen.home.HomeBoxActivity;
import com.jalrolix.xemphim.util2.BoxLayoutUtils;
import com.jalrolix.xemphim.util2.DialogUtils;

import java.util.List;

public class NewFilmFragment
        extends BaseFragment<NewFilmPresenter, HomeBoxActivity>
        implements NewFilmView,
        SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.box_recycler_view)
    SuperRecyclerView rvNewFilm;
    @BindView(R.id.tvNoContent)
    FontTextView tvNoContent;
    /**
     * Holds the column count that BoxLayoutUtils gives for film boxes; setupViews sets it and
     * every FilmAdapter built in showFilms receives it.
     */
    private int boxType;

    private FilmAdapter adapter;

    private static synchronized void setActiveFragment(NewFilmFragment documentTabFragment) {
    }

    public static NewFilmFragment newInstance(String id) {
        NewFilmFragment fragment = new NewFilmFragment();
        Logger2.logDebugTagged("jdoe", "collection id: " + id);
        fragment.setCollectionId(id);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_film;
    }

    @Override
    public NewFilmPresenter onCreatePresenter() {
        return new NewFilmPresenterImpl(this);
    }


    @Override
    public void onPrepareLayout() {
        setActiveFragment(this);
        setupToolbar();
        setupViews();

        showProgress();
        getPresenter().loadFilms(0, 12);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a visible fragment sets the toolbar; a hidden one leaves the activity's title as it
        // is.
        if (!isHidden()) {
            setupToolbar();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setupToolbar();
        }
    }

    private void setupToolbar() {
        getBaseActivity().setEditEnabled(false);
        getBaseActivity().setActionBarTitle(getString(R.string.new_film));
    }

    private void setupViews() {
        boxType = BoxLayoutUtils.getColumnCount(getViewContext(), Box.Type.FILM);
        rvNewFilm.getRecyclerView().setClipToPadding(false);
        rvNewFilm.getRecyclerView().setHasFixedSize(true);
        rvNewFilm.setRefreshListener(this);
        rvNewFilm.setRefreshingColorResources(android.R.color.holo_orange_light,
                android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_red_light);
        // The grid's span comes from getMaxVisibleItems, separately from the column count kept in
        // boxType.
        int spans = BoxLayoutUtils.getMaxVisibleItems(getActivity());
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spans);
        BottomSpaceDecoration bottomSpaceDecoration = new BottomSpaceDecoration(
                getResources().getDimensionPixelSize(R.dimen.padding_medium));
        rvNewFilm.addItemDecoration(bottomSpaceDecoration);
        rvNewFilm.setLayoutManager(layoutManager);
    }


    @Override
    public void showProgress() {
        rvNewFilm.showProgress();
    }

    @Override
    public void showFilms(List<Content> list) {
        // A null list and an empty list are treated alike: the grid is hidden and the no-content
        // label is shown.
        if (list == null || list.isEmpty()) {
            rvNewFilm.setVisibility(View.GONE);
            tvNoContent.setVisibility(View.VISIBLE);
        } else {
            tvNoContent.setVisibility(View.GONE);
            rvNewFilm.setVisibility(View.VISIBLE);
            // Each call builds a fresh adapter, so a refresh drops any pages that load-more
            // appended. The listener reads the adapter field when it fires, so it always uses the
            // newest adapter.
            adapter = new FilmAdapter(getBaseActivity(), list, boxType, false);
            adapter.setLoadMoreListener(new FilmAdapter.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    getPresenter().loadMoreFilms(adapter, 12);
                }
            });
            rvNewFilm.setAdapter(adapter);
        }
    }

    @Override
    public void showError(String error) {
        DialogUtils.showCenteredToast(getBaseActivity(), error);
        rvNewFilm.setVisibility(View.GONE);
        tvNoContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        getPresenter().loadFilms(0, 12);
        // The refresh spinner is cleared right away, not when the reply arrives.
        rvNewFilm.setRefreshing(false);
    }

    public void setCollectionId(String collectionId) {
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        setActiveFragment(null);
    }
}
