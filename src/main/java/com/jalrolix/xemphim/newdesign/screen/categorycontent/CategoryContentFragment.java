/*
 * Shows a grid of contents for one category; newInstance sets the category id and title before the
 * fragment is shown. onPrepareLayout registers the static instance, sets up the toolbar and
 * configures the SuperRecyclerView. It then loads the first page, from the presenter when online
 * or from contents cached in AppPreferences when offline. The presenter reports back through
 * showContents, showError and setLoadingMore. showContents builds a new FilmAdapter whose
 * load-more listener asks the presenter for the next page.
 */
package com.jalrolix.xemphim.newdesign.screen.categorycontent;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.jalrolix.xemphim.App;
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
import com.jalrolix.xemphim.util2.NetworkUtils;
import com.jalrolix.xemphim.util.AppPreferences;

import java.util.List;

public class CategoryContentFragment extends BaseFragment<CategoryPresenter, HomeBoxActivity>
        implements CategoryContentView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Refers to the most recently prepared fragment and is reset to null in onDestroyView and
     * onDestroy, so getInstance callers must handle null.
     */
    private static CategoryContentFragment instance;
    private FilmAdapter adapter;
    private String contentId;
    private int boxType;
    private String title;

    @BindView(R.id.box_recycler_view)
    SuperRecyclerView rvContent;
    @BindView(R.id.tvNoContent)
    FontTextView tvNoContent;

    public static CategoryContentFragment getInstance() {
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_film;
    }

    @Override
    public CategoryPresenter onCreatePresenter() {
        return new CategoryPresenterImpl(this);
    }

    /**
     * Empty override; all view setup runs in onPrepareLayout instead.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onPrepareLayout() {
        // setupRecyclerView must run before loadContent. An offline load calls showContents
        // synchronously, and showContents needs boxType and the configured recycler view.
        initialize();
        setupRecyclerView();
        loadContent(contentId);
    }

    private void initialize(){
        setInstance(this);
        updateToolbar();
    }

    private void setupRecyclerView(){
        // boxType stores the value getListCellWidth returns for film boxes; showContents passes it
        // to every FilmAdapter it creates.
        boxType = BoxLayoutUtils.getListCellWidth(getViewContext(), Box.Type.FILM);
        rvContent.getRecyclerView().setClipToPadding(false);
        rvContent.getRecyclerView().setHasFixedSize(true);
        rvContent.setRefreshListener(this);
        rvContent.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_red_light);
        // recyclerWidth holds getMaxVisibleItems and is used as the grid's span count.
        int recyclerWidth = BoxLayoutUtils.getMaxVisibleItems(getActivity());
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), recyclerWidth);
        BottomSpaceDecoration decoration = new BottomSpaceDecoration(getResources().getDimensionPixelSize(R.dimen.padding_medium));
        rvContent.addItemDecoration(decoration);
        rvContent.setLayoutManager(layoutManager);
    }

    private void updateToolbar(){
        getBaseActivity().setEditEnabled(false);
        getBaseActivity().setSearchEnabled(false);
        getBaseActivity().setActionBarTitle(title);
    }

    private synchronized static void setInstance(CategoryContentFragment instance) {
        CategoryContentFragment.instance = instance;
    }

    public static CategoryContentFragment newInstance(String contentId, String title){
        CategoryContentFragment fragment = new CategoryContentFragment();
        fragment.setContentId(contentId);
        fragment.setTitle(title);
        return fragment;
    }

    @Override
    public void showError(String message) {
        hideProgress();
        DialogUtils.showCenteredToast(getBaseActivity(), message);
    }

    @Override
    public void setLoadingMore() {
        rvContent.hideMoreProgress();
    }

    @Override
    public void hideProgress(){
        rvContent.hideProgress();
    }

    public void loadContent(String contentId) {
        // Offline, cached contents are shown. Online, the presenter requests offset 0 with a page
        // size of 12.
        if (!NetworkUtils.isNetworkAvailable(getViewContext())) {
            loadFromCache(contentId);
        } else {
            getPresenter().loadPage(contentId, 0, 12);
        }
    }

    public void loadFromCache(String contentId) {
        List<Content> contents = AppPreferences.getBoxContents(App.getInstance(), contentId);
        Logger2.logMessage("Load cache with content id " + this.contentId);
        // A null cache leaves the screen unchanged, without the no-content text. An empty cached
        // list still reaches showContents and shows tvNoContent.
        if (contents == null) return;
        showContents(contents);
    }

    @Override
    public void showContents(List<Content> contents){
        // A null or empty list hides the grid and shows the no-content text instead.
        if(contents == null || contents.isEmpty()){
            rvContent.setVisibility(View.GONE);
            tvNoContent.setVisibility(View.VISIBLE);
            return;
        }


        tvNoContent.setVisibility(View.GONE);
        rvContent.setVisibility(View.VISIBLE);
        // Every call replaces the adapter, so a refresh restarts paging from the fresh first page.
        // The load-more listener reads the adapter field when it fires.
        adapter = new FilmAdapter(getBaseActivity(), contents, boxType, false);
        adapter.setLoadMoreListener(new FilmAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                rvContent.showMoreProgress();
                getPresenter().loadMore(adapter, 12);
            }
        });
        rvContent.setAdapter(adapter);
        // A first page shorter than 12 means nothing follows; for example, 7 items turn off
        // load-more at once.
        if(contents.size() < 12){
            adapter.setHasMore(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores this screen's toolbar when it comes back while visible; onHiddenChanged covers
        // the case where a hidden fragment is shown again.
        if(!isHidden()){
            updateToolbar();
        }
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onDestroy() {
        setInstance(null);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        setInstance(null);
        super.onDestroyView();
    }

    /**
     * Reloads the first page and stops the refresh spinner at once, without waiting for the
     * response. Offline, the presenter returns early, so a refresh does nothing.
     */
    @Override
    public void onRefresh() {
        getPresenter().loadPage(contentId, 0, 12);
        rvContent.setRefreshing(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            updateToolbar();
        }
    }
}
