/*
 * Loads a box's films over the network for DownloadAbleFragmentView and feeds later pages into its
 * FilmAdapter. loadContents fetches the first page, stores the whole box with
 * AppPreferences.saveBox and remembers boxId. loadMoreContents reuses that boxId to fetch later
 * pages, so it depends on loadContents having run first. loadOfflineContents shows whatever
 * AppPreferences returns for a box without touching the network. Both network paths report back to
 * the view from asynchronous callbacks.
 */
package com.jalrolix.xemphim.screen.download.downloadable.fragment;

import com.jalrolix.xemphim.base.BasePresenter;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.MobitvService;
import com.jalrolix.xemphim.network.callback.AuthCallback;
import com.jalrolix.xemphim.network.dto.Box;
import com.jalrolix.xemphim.network.dto.Content;
import com.jalrolix.xemphim.screen.common.adapter.FilmAdapter;
import com.jalrolix.xemphim.util.AppPreferences;
import com.jalrolix.xemphim.util2.NetworkUtils;

import java.util.List;

public class DownloadAbleFragmentPresenterImpl extends BasePresenter<DownloadAbleFragmentView>
    implements DownloadAbleFragmentPresenter
{

    /**
     * Set only by loadContents; loadOfflineContents takes its own parameter and leaves this field
     * unchanged.
     */
    private String boxId;

    public DownloadAbleFragmentPresenterImpl(DownloadAbleFragmentView downloadablefragmentview)
    {
        super(downloadablefragmentview);
    }

    @Override
    public void loadContents(String id, int offset, int limit)
    {
        boxId = id;
        // Without a connection nothing is requested and the view gets no callback.
        if (!NetworkUtils.isNetworkAvailable(getViewContext()))
        {
            return;
        } else
        {
            MobitvService service = ApiClient.getService();
            String bearer = AppPreferences.getBearerToken(getViewContext());
            // Requests one page of 12 items starting at offset.
            service.getMoreContent(bearer, id, offset, 12).enqueue(new AuthCallback<Box>() {

                @Override
                public void onError(String code, String message)
                {
                    getView().showError(message);
                }

                @Override
                public void onResponse(Box box)
                {
                    // The box is stored before the emptiness check, so an empty result is saved
                    // too. With no contents, the view is left as it was.
                    AppPreferences.saveBox(getViewContext(), boxId, box);
                    List<Content> contents = box.getContents();
                    if (contents == null || contents.isEmpty())
                    {
                        return;
                    } else
                    {
                        getView().showContents(contents);
                        return;
                    }
                }
            });
            return;
        }
    }

    @Override
    public void loadMoreContents(final FilmAdapter adapter, int offset)
    {
        if (!NetworkUtils.isNetworkAvailable(getViewContext()))
        {
            return;
        }
        // first page is already loaded when the footer is not shown yet
        if (!adapter.isShowFooter())
        {
            // Example: on the first load-more the footer is hidden, so it is shown and the request
            // starts at 12, right after the first page. Later requests start at whatever
            // adapter.getItemCount() reports.
            adapter.setShowFooter(true);
            offset = 12;
        } else
        {
            offset = adapter.getItemCount();
        }
        ApiClient.getService().getMoreContent(AppPreferences.getBearerToken(getViewContext()), boxId, offset, 12).enqueue(new AuthCallback<Box>() {

            @Override
            public void onError(String code, String message)
            {
                getView().hideLoadMore();
                getView().showError(message);
                // The adapter is told of the failure after the view has hidden the load-more
                // indicator and shown the message.
                adapter.onLoadMoreFailed();
            }

            @Override
            public void onResponse(Box box)
            {
                getView().hideLoadMore();
                List<Content> contents = box.getContents();
                if (contents == null || contents.isEmpty())
                {
                    // An empty page marks the list as finished through setHasMore(false); a
                    // non-empty page is appended after the existing rows.
                    adapter.setHasMore(false);
                    return;
                } else
                {
                    adapter.appendContents(contents);
                    return;
                }
            }
        });
    }

    @Override
    public void loadOfflineContents(String boxId)
    {
        List<Content> list = AppPreferences.getBoxContents(getViewContext(), boxId);
        // A null list shows nothing. An empty list still reaches showContents, which then shows
        // the no-content text.
        if (list == null)
        {
            return;
        } else
        {
            getView().showContents(list);
            return;
        }
    }
}
