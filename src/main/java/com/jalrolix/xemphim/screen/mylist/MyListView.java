/*
 * Callbacks the list presenter uses to show data, empty and network states, the end of paging,
 * token refresh results and history deletions.
 */
package com.jalrolix.xemphim.screen.mylist;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrolix.xemphim.base.MvpView;

public interface MyListView extends MvpView<MyListPresenter> {
    void setAdapter(RecyclerView.Adapter adapter);

    void showNetworkError();

    void showEmpty();

    void onNoMoreData();

    void onRefreshTokenError();

    void onRefreshTokenDone();

    void hideLoadingIndicator();

    void onItemDeleted(int position);

}
