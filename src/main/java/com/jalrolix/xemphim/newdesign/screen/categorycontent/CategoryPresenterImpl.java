/*
 * Fetches category contents through ApiClient using the stored bearer token. loadPage records the
 * category id, caches the returned box and shows its contents. loadMore uses the recorded id to
 * append the next page into the adapter. Both methods return silently when offline, and loadPage
 * must run before loadMore because only loadPage sets categoryId.
 */
package com.jalrolix.xemphim.newdesign.screen.categorycontent;

import com.jalrolix.xemphim.base.BasePresenter;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.callback.AuthCallback;
import com.jalrolix.xemphim.network.dto.Box;
import com.jalrolix.xemphim.network.dto.Content;
import com.jalrolix.xemphim.screen.common.adapter.FilmAdapter;
import com.jalrolix.xemphim.util2.NetworkUtils;
import com.jalrolix.xemphim.util.AppPreferences;

import java.util.List;

public class CategoryPresenterImpl extends BasePresenter<CategoryContentView> implements CategoryPresenter{
    /**
     * Stays null until loadPage runs.
     */
    private String categoryId;

    public CategoryPresenterImpl(CategoryContentView mView) {
        super(mView);
    }

    @Override
    public void loadPage(String contentId, int totalContent, int contentPerPage) {
        // The id is stored before the network check, so a later loadMore targets this category
        // even if the first load happened offline.
        this.categoryId = contentId;
        if(!NetworkUtils.isNetworkAvailable(getViewContext())){
            return;
        }
        // The page size sent is always 12, whatever contentPerPage holds.
        ApiClient.getService().getMoreContent(AppPreferences.getBearerToken(getViewContext()), contentId,
                totalContent, 12).enqueue(new AuthCallback<Box>() {
            @Override
            public void onResponse(Box box) {
                // The box is cached before its contents are checked, so an empty result also
                // overwrites the cached box.
                AppPreferences.saveBox(getViewContext(), categoryId, box);
                List<Content> contents = box.getContents();
                // An empty or missing result leaves the view unchanged; the network path never
                // shows the empty state.
                if(contents != null && !contents.isEmpty()){
                    getView().showContents(contents);
                }
            }

            @Override
            public void onError(String code, String message) {
                getView().showError(message);
            }
        });
    }

    @Override
    public void loadMore(FilmAdapter adapter, int contentPerPage) {
        if(!NetworkUtils.isNetworkAvailable(getViewContext())){
            return;
        }

        int contentCount;

        // The first load-more, with the footer not yet shown, turns the footer on and uses offset
        // 12, the size of the first page. Later calls use the adapter's item count; for example,
        // an adapter reporting 24 items gives offset 24.
        if(!adapter.isShowFooter()){
            adapter.setShowFooter(true);
            contentCount = 12;
        } else {
            contentCount = adapter.getItemCount();
        }
        ApiClient.getService().getMoreContent(AppPreferences.getBearerToken(getViewContext()), categoryId, contentCount, 12)
                .enqueue(new AuthCallback<Box>() {
                    @Override
                    public void onResponse(Box box) {
                        // This hides the more-progress indicator before the adapter is updated.
                        getView().setLoadingMore();
                        List<Content> contents = box.getContents();
                        if (contents != null && !contents.isEmpty()) {
                            adapter.appendContents(contents);
                            // A short page, such as 5 items, ends paging, and a null or empty page
                            // does the same.
                            if(contents.size() < 12){
                                adapter.setHasMore(false);
                            }
                        } else {
                            adapter.setHasMore(false);
                        }
                    }

                    // Load-more errors are not passed to the view; the footer is hidden and the
                    // adapter's loading flag cleared, so the next scroll can retry.
                    @Override
                    public void onError(String code, String message) {
                        getView().setLoadingMore();
                        adapter.onLoadMoreFailed();
                    }
                });
    }

}
