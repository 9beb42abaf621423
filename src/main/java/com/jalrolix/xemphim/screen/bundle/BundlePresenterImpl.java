/*
 * Loads a category's content in pages of 30 and feeds it to one film adapter that shares the
 * presenter's contents list. Both loadBundle and loadMore go through fetchContent, which sends the
 * stored category with an offset and count. A single callback handles every reply. It reads the
 * appending flag and offset left by whichever call came last. The adapter is built on the first
 * reply from the type set by loadBundle, so loadBundle must run first.
 */
package com.jalrolix.xemphim.screen.bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrolix.xemphim.base.BasePresenter;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.callback.AuthCallback;
import com.jalrolix.xemphim.network.dto.Box;
import com.jalrolix.xemphim.network.dto.Content;
import com.jalrolix.xemphim.screen.common.adapter.FilmAdapter;
import com.jalrolix.xemphim.util.AppPreferences;
import com.jalrolix.xemphim.util2.BoxLayoutUtils;
import com.jalrolix.xemphim.util2.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class BundlePresenterImpl extends BasePresenter<BundleView> implements BundlePresenter {

    private Box.Type type;
    private String category;
    /**
     * Number of items loaded so far and the start of the next page, e.g. 0, then 30, then 60 after
     * two full pages.
     */
    private int offset = 0;
    private List<Content> contents = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    /**
     * Tells the callback whether to add the reply to the list (true) or replace the list with it
     * (false).
     */
    private boolean appending = false;

    public BundlePresenterImpl(BundleView mView) {
        super(mView);
    }

    @Override
    public void loadMore() {
        appending = true;
        // Not gated on network availability, unlike loadBundle; failures arrive through onError.
        fetchContent(offset, 30);
    }

    private void fetchContent(int beginOffset, int count) {
        String token = AppPreferences.getBearerToken(getViewContext());
        // The bearer token is read again for each request, so a changed stored token applies to
        // the next page.
        ApiClient.getService().getMoreContent(token, category, beginOffset, count).enqueue(callback);
    }

    private AuthCallback<Box> callback =new AuthCallback<Box>() {
        @Override
        public void onResponse(Box box) {
            mView.onRequestSuccess();
            // The adapter is created once and keeps a reference to contents; later replies only
            // change that list and notify the adapter.
            if (adapter == null) {
                adapter = createAdapter(contents);
                mView.showAdapter(adapter);
            }
            // A null box or a null content list counts as empty and ends paging, even when earlier
            // pages are already on screen.
            if (box == null || box.getContents() == null) {
                mView.showEmptyState();
                mView.showEndOfList();
            } else {
                int size = box.getContents().size();
                // A short page means the server has no more, e.g. 12 items ends the list; exactly
                // 30 leaves paging open.
                if (size < 30) {
                    mView.showEndOfList();
                }
                if (!appending) {
                    contents.clear();
                }
                contents.addAll(box.getContents());
                adapter.notifyDataSetChanged();
                // A reload with offset 60 refetches 0 to 60 and leaves offset at 60; only new
                // pages, or the first load from 0, move it forward.
                if (appending || offset == 0) offset += size;
            }
        }

        @Override
        public void onError(String code, String message) {
            mView.onRequestError(code,message);

        }
    };

    @Override
    public void loadBundle(Box.Type type, String category) {
        this.type = type;
        this.category = category;
        if (NetworkUtils.isNetworkAvailable(getViewContext())) {
            appending = false;
            // A reload fetches everything loaded so far in one request
            if(offset == 0) {
                fetchContent(0, 30);
            }else {
                fetchContent(0,offset);
            }
        } else {
            mView.showNetworkError();
        }
    }

    private RecyclerView.Adapter createAdapter(List<Content> contents) {
        // Uses the type stored by loadBundle, so the cell width follows the box type of the first
        // load.
        int cellWidth = BoxLayoutUtils.getCellWidth(getViewContext(), type);
        return new FilmAdapter(getViewContext(), contents, cellWidth, false);
    }

}
