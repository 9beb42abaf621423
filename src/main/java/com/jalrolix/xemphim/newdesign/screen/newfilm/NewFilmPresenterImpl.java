/*
 * Fetches new films with getListUpdated for the first menu collection in the saved AppSettings.
 * loadFilms resolves that collection's id, stores it in collectionId, and sends the page or the
 * error to the view. loadMoreFilms reuses the stored id and writes its results straight into the
 * given FilmAdapter instead of the view.
 */
package com.jalrolix.xemphim.newdesign.screen.newfilm;

import android.text.TextUtils;

import com.jalrolix.xemphim.base.BasePresenter;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.callback.AuthCallback;
import com.jalrolix.xemphim.network.dto.AppSettings;
import com.jalrolix.xemphim.network.dto.Content;
import com.jalrolix.xemphim.network.dto.UpdatedFilmDTO;
import com.jalrolix.xemphim.screen.common.adapter.FilmAdapter;
import com.jalrolix.xemphim.util2.NetworkUtils;
import com.jalrolix.xemphim.util.AppPreferences;

import java.util.List;

public class NewFilmPresenterImpl extends BasePresenter<NewFilmView> implements NewFilmPresenter {
    private String collectionId;

    public NewFilmPresenterImpl(NewFilmView view) {
        super(view);
    }

    @Override
    public void loadFilms(int next, int limit) {
        AppSettings appSettings = AppPreferences.getAppSettings(getViewContext());
        // Without settings, without collections, or with an empty first id, no request is made and
        // the view gets no callback at all.
        if (appSettings != null && appSettings.mMenuCollections != null && !appSettings.mMenuCollections.isEmpty()) {
            collectionId = appSettings.mMenuCollections.get(0).getId();
            if (!TextUtils.isEmpty(collectionId)) {
                ApiClient.getService().getListUpdated(collectionId, next, limit)
                        .enqueue(new AuthCallback<UpdatedFilmDTO>() {
                            @Override
                            public void onResponse(UpdatedFilmDTO dto) {
                                mView.showFilms(dto.getPlaylist());
                            }

                            @Override
                            public void onError(String code, String error) {
                                mView.showError(error);
                            }
                        });
            }
        }

    }

    @Override
    public void loadMoreFilms(FilmAdapter adapter, int offset) {
        // When offline, the method returns quietly and the adapter is not told.
        if (!NetworkUtils.isNetworkAvailable(getViewContext()))
            return;

        // getListUpdated takes (start, size) in the order loadFilms uses. Here the local limit
        // fills the start slot and the offset parameter fills the size slot. When no footer is
        // shown yet, the call turns the footer on and asks from position 12; later calls start at
        // the adapter's item count.
        int limit;
        if (!adapter.isShowFooter()) {
            adapter.setShowFooter(true);
            limit = 12;
        } else {
            limit = adapter.getItemCount();
        }
        ApiClient.getService().getListUpdated(collectionId, limit, offset).enqueue(new AuthCallback<UpdatedFilmDTO>() {
            @Override
            public void onResponse(UpdatedFilmDTO dto) {
                List<Content> list = dto.getPlaylist();
                // An empty or null page stops further paging; a failed request goes to
                // onLoadMoreFailed.
                if (list != null && !list.isEmpty()) {
                    adapter.appendContents(list);
                } else {
                    adapter.setHasMore(false);
                }
            }

            @Override
            public void onError(String code, String error) {
                adapter.onLoadMoreFailed();
            }
        });
    }
}
