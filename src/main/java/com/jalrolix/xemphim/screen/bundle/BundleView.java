/*
 * Declares the screen callbacks the bundle presenter drives: its adapter, network errors, end of
 * list and empty state.
 */
package com.jalrolix.xemphim.screen.bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrolix.xemphim.base.MvpView;

public interface BundleView extends MvpView<BundlePresenter> {
    void showAdapter(RecyclerView.Adapter adapter);

    void showNetworkError();

    void showEndOfList();

    void showEmptyState();
}
