/*
 * Shows a paged, pull-to-refresh list of upcoming films and forwards user actions to the
 * ComingSoonPresenterImpl it creates. onPrepareLayout wires the list's load-more and refresh
 * listeners and then asks for data. The data comes from the cache when the network is down and
 * from the server otherwise, and the same choice is made each time the fragment is shown again.
 * The presenter reports back through showMovies, onNoMoreData and showError.
 */
package com.jalrolix.xemphim.screen.comingsoon;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.common.view.ScrollStateListener;
import com.jalrolix.xemphim.screen.common.CommonScreenPresenter;
import com.jalrolix.xemphim.screen.home.HomeBoxActivity;
import com.jalrolix.xemphim.util2.DialogUtils;
import com.jalrolix.xemphim.util2.NetworkUtils;

import java.util.List;

public class ComingSoonFragment extends CommonScreenPresenter<ComingSoonPresenter, HomeBoxActivity> implements
        ComingSoonView, FilmComingSoonAdapter.ItemActionListener, SwipeRefreshLayout.OnRefreshListener,
        OnMoreListener {

    @BindView(R.id.rvComingSoon)
    SuperRecyclerView rvComingSoon;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_film_coming_soon;
    }

    /**
     * Called by SuperRecyclerView when scrolling nears the list end; the three position arguments
     * are ignored because the presenter keeps its own offset.
     */
    @Override
    public void onMoreAsked(int i, int i1, int i2) {
        getPresenter().loadMore();
    }

    @Override
    public ComingSoonPresenter onCreatePresenter() {
        return new ComingSoonPresenterImpl(this);
    }

    @Override
    public void onWatchLater(String id, FilmComingSoonAdapter.FavourCallback callback) {
        getPresenter().watchLater(id, callback);
    }

    @Override
    public void showError(String message) {
        DialogUtils.showCenteredToast(getContext(), message);
    }

    /**
     * Removing the more-listener stops further page requests after a short page; onRefresh
     * installs it again.
     */
    @Override
    public void onNoMoreData() {
        rvComingSoon.hideMoreProgress();
        rvComingSoon.removeMoreListener();
    }

    /**
     * Builds a fresh adapter from the whole list on every call; the adapter copies the list, so
     * later changes to the presenter's list show only after the next call.
     */
    @Override
    public void showMovies(List movies) {
        if (movies != null && !movies.isEmpty()) {
            FilmComingSoonAdapter adapter = new FilmComingSoonAdapter(getActivity(), movies, this);
            rvComingSoon.setAdapter(adapter);
            rvComingSoon.hideMoreProgress();
        } else {
            Logger2.logMessage("No movies");
            rvComingSoon.getEmptyView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads each time the fragment becomes visible again, choosing between cache and server as
     * onPrepareLayout does.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (!NetworkUtils.isNetworkAvailable(getViewContext())) {
                getPresenter().loadFromCache();
            } else {
                onRefresh();
            }
        }
    }

    @Override
    public void onPrepareLayout() {
        // Threshold 1 for the more-listener; it is set before the first request, so a short first
        // page can still remove it through onNoMoreData.
        rvComingSoon.setupMoreListener(this, 1);
        rvComingSoon.setOnScrollListener(new ScrollStateListener(getActivity()));
        rvComingSoon.setRefreshListener(this);
        rvComingSoon.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);
        rvComingSoon.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        if (!NetworkUtils.isNetworkAvailable(getViewContext())) {
            getPresenter().loadFromCache();
        } else {
            getPresenter().refresh();
        }
    }

    /**
     * Reinstalls the more-listener that onNoMoreData may have removed, so paging works again after
     * a refresh.
     */
    @Override
    public void onRefresh() {
        rvComingSoon.setupMoreListener(this, 1);
        getPresenter().refresh();
    }

    @Override
    public void onAddFavourError(String error) {

    }

    @Override
    public void onAddFavourSuccess(boolean isLike) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
