/*
 * An abstract base for a list screen that acts as the bundle view, pairing it with a bundle
 * presenter. It holds one bound super recycler view and is registered for swipe refresh and
 * load-more events, which it does not implement itself.
 */
package com.jalrolix.xemphim.screen.category.common;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.screen.bundle.BundlePresenter;
import com.jalrolix.xemphim.screen.bundle.BundleView;
import com.jalrolix.xemphim.screen.common.CommonScreenPresenter;
import com.jalrolix.xemphim.screen.home.HomeBoxActivity;

public abstract class CommonFragment extends CommonScreenPresenter<BundlePresenter, HomeBoxActivity> implements BundleView,
        SwipeRefreshLayout.OnRefreshListener, com.malinskiy.superrecyclerview.OnMoreListener {

    @BindView(R.id.bundle_recycler_view)
    SuperRecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        // Subclasses must supply the layout id; this base version throws AbstractMethodError when
        // called.
        throw new AbstractMethodError();
    }
}
