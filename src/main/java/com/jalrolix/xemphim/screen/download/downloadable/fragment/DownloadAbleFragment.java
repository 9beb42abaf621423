/*
 * Shows one box's films in a refreshable grid. Films are fetched through
 * DownloadAbleFragmentPresenterImpl when the network is up, and stored box contents are shown
 * otherwise. onPrepareLayout sets up the grid and then asks the presenter to load, and the
 * presenter answers through showContents, showError and hideLoadMore. Each showContents call
 * installs a new FilmAdapter whose load-more listener asks the presenter for the next page, and
 * pull-to-refresh reloads from offset 0. boxId must be set through newInstance or setBoxId before
 * the layout is prepared, because both load paths read it.
 */
package com.jalrolix.xemphim.screen.download.downloadable.fragment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BaseFragment;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.network.dto.Box;
import com.jalrolix.xemphim.network.dto.Content;
import com.jalrolix.xemphim.screen.common.adapter.BottomSpaceDecoration;
import com.jalrolix.xemphim.screen.common.adapter.FilmAdapter;
import com.jalrolix.xemphim.screen.download.downloadable.DownloadAbleActivity;
import com.jalrolix.xemphim.util2.BoxLayoutUtils;
import com.jalrolix.xemphim.util2.DialogUtils;
import com.jalrolix.xemphim.util2.NetworkUtils;

import java.util.List;

public class DownloadAbleFragment extends BaseFragment<DownloadAbleFragmentPresenter, DownloadAbleActivity>
    implements DownloadAbleFragmentView, SwipeRefreshLayout.OnRefreshListener
{

    private String boxId;
    @BindView(R.id.box_recycler_view)
    SuperRecyclerView rvContent;
    @BindView(R.id.tvNoContent)
    FontTextView tvNoContent;
    /**
     * Value returned by BoxLayoutUtils.getListCellWidth; it is computed in setupViews and handed
     * to every FilmAdapter that showContents creates.
     */
    private int viewType;

    public DownloadAbleFragment()
    {
    }

    private void setupViews()
    {
        viewType = BoxLayoutUtils.getListCellWidth(getViewContext(), Box.Type.FILM);
        rvContent.getRecyclerView().setClipToPadding(false);
        rvContent.getRecyclerView().setHasFixedSize(true);
        rvContent.setRefreshListener(this);
        // refresh indicator colors
        rvContent.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);
        // The grid's column count comes from getMaxVisibleItems, and the decoration adds
        // padding_medium pixels of space below items.
        int i = BoxLayoutUtils.getMaxVisibleItems(getActivity());
        GridLayoutManager gridlayoutmanager = new GridLayoutManager(getActivity(), i);
        BottomSpaceDecoration bottomspacedecoration = new BottomSpaceDecoration(getResources().getDimensionPixelSize(R.dimen.padding_medium));
        rvContent.addItemDecoration(bottomspacedecoration);
        rvContent.setLayoutManager(gridlayoutmanager);
    }

    /**
     * The title goes to setTitle, which keeps nothing.
     */
    public static DownloadAbleFragment newInstance(String boxId, String title)
    {
        DownloadAbleFragment downloadablefragment = new DownloadAbleFragment();
        downloadablefragment.setBoxId(boxId);
        downloadablefragment.setTitle(title);
        return downloadablefragment;
    }

    public void setTitle(String title)
    {
    }

    @Override
    public void showContents(List<Content> list)
    {
        // A null or empty list hides the grid and shows tvNoContent (8 is View.GONE, 0 is
        // View.VISIBLE). The offline path can reach here with an empty stored list.
        if (list != null && !list.isEmpty())
        {
            tvNoContent.setVisibility(8);
            rvContent.setVisibility(0);
            // A fresh adapter replaces any previous one, so a refresh drops the pages that were
            // appended to the old adapter.
            final FilmAdapter adapter = new FilmAdapter(getBaseActivity(), list, viewType, false);
            adapter.setLoadMoreListener(new com.jalrolix.xemphim.screen.common.adapter.FilmAdapter.LoadMoreListener() {

                @Override
                public void onLoadMore()
                {
                    rvContent.showMoreProgress();
                    // The 12 passed here is not used as the offset: loadMoreContents works out its
                    // own from the adapter's footer state and item count.
                    getPresenter().loadMoreContents(adapter, 12);
                }
            });
            rvContent.setAdapter(adapter);
        } else
        {
            rvContent.setVisibility(8);
            tvNoContent.setVisibility(0);
        }
    }

    @Override
    public void showError(String s)
    {
        // The refresh indicator is hidden before the toast, so a failed load does not leave the
        // spinner running.
        hideProgress();
        DialogUtils.showCenteredToast(getBaseActivity(), s);
    }

    @Override
    public void hideLoadMore()
    {
        rvContent.hideMoreProgress();
    }

    @Override
    public void hideProgress()
    {
        rvContent.hideProgress();
    }

    public void setBoxId(String s)
    {
        boxId = s;
    }

    @Override
    public DownloadAbleFragmentPresenter onCreatePresenter()
    {
        return new DownloadAbleFragmentPresenterImpl(this);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean flag)
    {
        super.onHiddenChanged(flag);
    }

    @Override
    public void onPrepareLayout()
    {
        // setupViews must run before either load, so that viewType and the layout manager are in
        // place when showContents builds the adapter.
        initExtras();
        setupViews();
        // With a connection, the first 12 items from offset 0 are fetched; without one, only the
        // contents stored for boxId are shown.
        if (NetworkUtils.isNetworkAvailable(getViewContext()))
        {
            getPresenter().loadContents(boxId, 0, 12);
            return;
        } else
        {
            getPresenter().loadOfflineContents(boxId);
            return;
        }
    }

    @Override
    public void onRefresh()
    {
        getPresenter().loadContents(boxId, 0, 12);
        // The refresh indicator is stopped right after the request is queued, not when the
        // response arrives.
        rvContent.setRefreshing(false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_downloadable;
    }

    private void initExtras()
    {
    }
}
