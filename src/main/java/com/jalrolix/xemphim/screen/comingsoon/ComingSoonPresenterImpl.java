/*
 * Loads the coming-soon film list page by page from the server, keeps the pages in one growing
 * list and pushes that list to ComingSoonView after each response. refresh restarts at offset zero
 * and bumps a generation number, while loadMore continues from the current offset. Both go through
 * loadPage, whose callback drops any response from an older generation and hands the rest to
 * boxCallback, which updates the shared list, offset and cache. watchLater sends a favourite
 * request, after login when needed, and reports the result both to the view and to the adapter's
 * callback.
 */
package com.jalrolix.xemphim.screen.comingsoon;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BasePresenter;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.callback.AuthCallback;
import com.jalrolix.xemphim.network.dto.Box;
import com.jalrolix.xemphim.network.dto.Content;
import com.jalrolix.xemphim.network.dto.ResponseFavourite;
import com.jalrolix.xemphim.util2.AuthUtils;
import com.jalrolix.xemphim.util2.NetworkUtils;
import com.jalrolix.xemphim.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class ComingSoonPresenterImpl extends BasePresenter<ComingSoonView>
        implements ComingSoonPresenter {
    /**
     * Accumulated items of all pages loaded since the last refresh; passed whole to showMovies.
     */
    private List contents = new ArrayList();
    private int offset = 0;
    /**
     * True once loadMore has run and until the next refresh; it makes responses append to the list
     * instead of replacing the list and the cache.
     */
    private boolean loadingMore = false;
    /**
     * Each refresh increments this so that loadPage ignores responses to requests sent before it.
     */
    private int requestGeneration = 0;
    /**
     * Page size; a response with fewer items ends paging.
     */
    private int initLimit = 12;

    public ComingSoonPresenterImpl(ComingSoonView view) {
        super(view);
    }

    @Override
    public void loadMore() {
        loadingMore = true;
        loadPage(offset, initLimit);
    }

    @Override
    public void refresh() {
        // Offline, refresh does nothing; the fragment loads the cache itself in that case.
        if (!NetworkUtils.isNetworkAvailable(getViewContext())) {
            return;
        }
        loadingMore = false;
        offset = 0;
        requestGeneration++;
        loadPage(offset, initLimit);
    }

    @Override
    public void loadFromCache() {
        // saveBox is called with the first page only, not with the accumulated list.
        List<Content> contents = AppPreferences.getBoxContents(getViewContext(),
                "film_coming_soon");
        // Nothing cached leaves the list as it is.
        if (contents == null) {
            return;
        }
        mView.showMovies(contents);
    }

    private void addFavourite(final String contentId,
                              final FilmComingSoonAdapter.FavourCallback callback) {
        String bearer = AppPreferences.getBearerToken(getViewContext());
        ApiClient.getService().addFavoriteFilm(bearer, contentId)
                .enqueue(new AuthCallback<ResponseFavourite>() {
                    @Override
                    public void onError(String errorCode, String message) {
                        // The error reaches the view twice, as a request error and as a favourite
                        // error, and the item's callback gets false.
                        mView.onRequestError(errorCode, message);
                        mView.onAddFavourError(message);
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }

                    @Override
                    public void onResponse(ResponseFavourite response) {
                        mView.onAddFavourSuccess(response.isLike());
                        if (callback != null) {
                            // The item icon follows the server's isLike value, not simply the tap.
                            callback.onResult(response.isLike());
                        }
                    }
                });
    }

    @Override
    public void watchLater(final String contentId,
                           final FilmComingSoonAdapter.FavourCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(getViewContext())) {
            return;
        }
        // When requireLogin returns false, the request is left to execute on the login callback,
        // so returning here avoids sending it twice; when it returns true, the request is sent
        // now.
        if (!AuthUtils.requireLogin(getViewContext(), new AuthUtils.AuthCallback() {

            @Override
            public void execute() {
                addFavourite(contentId, callback);
            }

            @Override
            public void onRefreshError() {
                mView.showError(mView.getViewContext().getString(R.string.general_error_message));
            }
        })) {
            return;
        }
        addFavourite(contentId, callback);
    }

    private AuthCallback<Box> boxCallback = new AuthCallback<Box>() {

        @Override
        public void onError(String errorCode, String message) {
            mView.showError(mView.getViewContext().getString(R.string.general_error_message));
        }

        @Override
        public void onResponse(Box result) {
            if (result != null && result.getContents() != null) {
                int contentSize = result.getContents().size();
                // A short page means there is nothing more to load.
                if (contentSize < initLimit) {
                    mView.onNoMoreData();
                }
                // Only a first page replaces the list and is written to the cache under the
                // film_coming_soon key that loadFromCache reads.
                if (!loadingMore) {
                    contents.clear();
                    AppPreferences.saveBox(getViewContext(), "film_coming_soon", result);
                }
                contents.addAll(result.getContents());
                mView.showMovies(contents);
                // Example: pages of 12 and then 5 items move offset to 12 and then 17. The 5-item
                // page is shorter than 12, so onNoMoreData has already been called for it.
                if (loadingMore || offset == 0) {
                    offset += contentSize;
                }
            } else {
                // A null body or null contents shows the empty view and calls onNoMoreData.
                mView.showMovies(null);
                mView.onNoMoreData();
            }
        }
    };

    private void loadPage(int offset, int limit) {
        String bearer = AppPreferences.getBearerToken(getViewContext());
        // Captured so the callbacks can tell whether a refresh has happened since this request was
        // sent.
        final int generation = requestGeneration;
        ApiClient.getService()
                .getMoreContent(bearer, "film_coming_soon", offset, limit)
                .enqueue(new AuthCallback<Box>() {
                    @Override
                    public void onError(String errorCode, String message) {
                        if (generation == requestGeneration) {
                            boxCallback.onError(errorCode, message);
                        }
                    }

                    @Override
                    public void onResponse(Box result) {
                        if (generation == requestGeneration) {
                            boxCallback.onResponse(result);
                        }
                    }
                });
    }
}
