/*
 * Loads a category's contents from the server in pages of 30 and keeps them in one list shared
 * with an adapter created on the first reply. loadCategory stores the type and category and
 * requests from the current offset, while loadMore requests the next page in append mode. Both
 * requests report to contentCallback, which replaces or appends the list and advances the offset.
 * A 403 from the content request or from a history deletion starts refreshToken, which either
 * stores new login data or logs the user out. deleteHistory2 removes a history entry and reports
 * its position to the view.
 */
package com.jalrolix.xemphim.screen.mylist;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrolix.xemphim.base.BasePresenter;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.callback.AuthCallback;
import com.jalrolix.xemphim.network.dto.AuthenData;
import com.jalrolix.xemphim.network.dto.Box;
import com.jalrolix.xemphim.network.dto.Content;
import com.jalrolix.xemphim.screen.common.adapter.FilmAdapter;
import com.jalrolix.xemphim.screen.mylist.adapter.MyHistoryAdapter;
import com.jalrolix.xemphim.util.AppPreferences;
import com.jalrolix.xemphim.util2.AuthUtils;
import com.jalrolix.xemphim.util2.BoxLayoutUtils;
import com.jalrolix.xemphim.util2.DeviceUtils;
import com.jalrolix.xemphim.util2.DialogUtils;
import com.jalrolix.xemphim.util2.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class MyListPresenterImpl extends BasePresenter<MyListView> implements MyListPresenter {
    /**
     * Set by loadCategory: 0 gives a film grid adapter, and any other value gives a history list
     * adapter.
     */
    private int type;
    /**
     * Start index of the next request, advanced by the size of each merged page.
     */
    private int offset = 0;
    /**
     * The same list instance is handed to the adapter, so clearing or adding here changes what the
     * adapter shows.
     */
    private List<Content> contents = new ArrayList<>();
    private String category;
    private RecyclerView.Adapter adapter;
    /**
     * Set true by loadMore and false by loadCategory once the network check passes. It is read
     * when a reply arrives, to choose between appending and replacing.
     */
    private boolean loadingMore = false;
    public MyListPresenterImpl(MyListView view) {
        super(view);
    }


    @Override
    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public void loadMore() {
        loadingMore = true;
        fetchContents(offset, 30);

    }

    @Override
    public List<Content> getContents() {
        return contents;
    }

    @Override
    public void loadCategory(int type, String category) {
        this.type = type;
        this.category = category;
        // With no network the view gets showNetworkError, no request is sent, and loadingMore
        // keeps its old value.
        if (!NetworkUtils.isNetworkAvailable(getViewContext())) {
            mView.showNetworkError();
            return;
        } else {
            loadingMore = false;
        }
        // Both branches request 30 items starting at offset; for example, offset 0 asks for items
        // 0 to 29.
        if(offset == 0) {
            fetchContents(0, 30);
        } else {
            fetchContents(offset, 30);
        }
    }

    private RecyclerView.Adapter createAdapter(Box box, List<Content> mBoxContent) {
            int cellWidth = BoxLayoutUtils.getCellWidth(getViewContext(), Box.Type.FILM);
            if (type == 0) {
                FilmAdapter filmAdapter = new FilmAdapter(getViewContext(), mBoxContent, cellWidth, false);
                // Paging goes through the list's more listener, not the adapter's own one.
                filmAdapter.setHasMore(false);
                return filmAdapter;
            } else {
                int cellWidthList = BoxLayoutUtils.getListCellWidth(getViewContext(), Box.Type.VOD);
                return new MyHistoryAdapter(this, box, mBoxContent, cellWidthList);
            }
    }

    private AuthCallback<Box> contentCallback = new AuthCallback<Box>() {

        @Override
        public void onResponse(Box box) {
            Logger2.logDebugTagged("jdoe", "ListFilmPresenterImpl onResponse ===");
            mView.onRequestSuccess();
            // The adapter is built once, from the first reply even when that reply has no
            // contents, and is reused for later loads.
            if(adapter == null) {
                adapter = createAdapter(box, contents);
                mView.setAdapter(adapter);
            }
            if (box != null && box.getContents() != null) {
                int fectchSize = box.getContents().size();
                // A page shorter than the requested size means the list is exhausted
                if (fectchSize < 30) {
                    mView.onNoMoreData();
                }
                // Trace: loadCategory at offset 0 gets 30 items, replaces the list and sets offset
                // to 30. loadMore then gets 12, appends them for 42 items, sets offset to 42 and
                // reports no more data. A replace at a nonzero offset does not advance the offset.
                if(!loadingMore) {
                    contents.clear();
                }
                contents.addAll(box.getContents());
                adapter.notifyDataSetChanged();
                if(loadingMore || offset == 0) {
                    offset += fectchSize;
                }
            } else {
                mView.showEmpty();
                mView.onNoMoreData();
            }
        }

        @Override
        public void onError(String code, String description) {
            // Codes are compared as strings: 999 shows the empty state, 403 starts a token
            // refresh, and any other code is ignored. The failed content request is not resent
            // here.
            if ("999".equalsIgnoreCase(code)) {
                mView.showEmpty();
                return;
            }
            if ("403".equalsIgnoreCase(code)) {
                refreshToken();
            }
        }

    };




    public void refreshToken() {
        String refreshToken = AppPreferences.getRefreshToken(getViewContext());
        Logger2.logDebugTagged("Jdoe ListFilmPresenterImpl",
                "refreshToken ====" + refreshToken);
        // With no stored refresh token nothing is sent and the view gets no callback.
        if (refreshToken == null || refreshToken.isEmpty()) {
            return;
        }
        ApiClient.getService().authorize(null, "refresh_token"
                , null, null, null, refreshToken,
                null, null, null, "Android", DeviceUtils.getDeviceId((Context) getViewContext()))
                .enqueue(new AuthCallback<AuthenData>() {
                    @Override
                    public void onError(String errorCode, String message) {
                        // A 403 on refresh logs the user out and shows the server's message. Other
                        // errors go to onRefreshTokenError.
                        if ("403".equalsIgnoreCase(errorCode)) {
                            AppPreferences.logout(mView.getViewContext(), true);
                            DialogUtils.showCenteredLongToast(getViewContext(), message);
                            return;
                        }
                        mView.onRefreshTokenError();
                    }

                    @Override
                    public void onResponse(AuthenData response) {
                        // Every login field from the response is stored before the view is told
                        // that the refresh finished.
                        AppPreferences.saveLoginInfo(getViewContext(), response.getAccessToken()
                                , response.getRefressToken(), response.getFullName(), response.getUserId()
                                , response.getMsisdn(), response.getExpiredTime(), response.getNeedShowMapAccount(),
                                response.getIsUpdateAPP(), response.getIsForceUpdateAPP(), response.getAliasMsisdn());
                        mView.onRefreshTokenDone();
                    }
                });
    }

    private void fetchContents(int offset, int limit) {
        Logger2.logDebugTagged("jdoe", "ListFilmPresenterImpl requestGetData===");
        String token = AppPreferences.getBearerToken(getViewContext());
        // All content requests share contentCallback, so loadingMore and offset are read when each
        // reply arrives, not when the request was sent.
        ApiClient.getService().getMoreContent(token, category, offset, limit).enqueue(contentCallback);
    }

    public void deleteHistory2(String id, final int position) {
        String token = AppPreferences.getBearerToken(getViewContext());
        ApiClient.getService().deleteHistory(token, id).enqueue(new AuthCallback<Object>() {
            @Override
            public void onResponse(Object box) {
                mView.onItemDeleted(position);
            }

            @Override
            public void onError(String code, String description) {
                // A 403 only starts a token refresh. Other errors are reported to the view and the
                // loading indicator is hidden.
                if ("403".equalsIgnoreCase(code)) {
                    refreshToken();
                } else {
                    mView.onRequestError(code, description);
                    mView.hideLoadingIndicator();
                }
            }
        });
    }


}
