/*
 * Abstract list screen base that binds a SuperRecyclerView to the bundle_recycler_view id and
 * declares the bundle view, pull-to-refresh and load-more interfaces without implementing their
 * callbacks.
 */
package com.jalrolix.xemphim.screen.category.hot;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.screen.bundle.BundlePresenter;
import com.jalrolix.xemphim.screen.bundle.BundleView;
import com.jalrolix.xemphim.screen.common.CommonScreenPresenter;
import com.jalrolix.xemphim.screen.home.HomeBoxActivity;

public abstract class HotFragment extends CommonScreenPresenter<BundlePresenter, HomeBoxActivity> implements BundleView, SwipeRefreshLayout.OnRefreshListener, com.malinskiy.superrecyclerview.OnMoreListener {

    @BindView(R.id.bundle_recycler_view)
    SuperRecyclerView mRecyclerView;

    /**
     * This implementation always throws, so a concrete subclass has to override it to provide its
     * layout.
     */
    @Override
    protected int getLayoutId() {
        throw new AbstractMethodError();
    }
}
