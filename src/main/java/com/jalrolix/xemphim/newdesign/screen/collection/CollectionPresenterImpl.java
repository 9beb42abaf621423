/*
 * Drives collection paging: it holds the adapter and collection id, asks the model for the page
 * starting at the adapter's current item count, and appends each page that arrives. bindAdapter
 * and setCollectionId must come before loadNextPage, which reads the adapter directly. Paging ends
 * once a page returns no contents.
 */
package com.jalrolix.xemphim.newdesign.screen.collection;

import com.jalrolix.xemphim.core.mvp.base.contract.BaseModel2;
import com.jalrolix.xemphim.network.dto.Box;
import com.jalrolix.xemphim.network.dto.Content;
import com.jalrolix.xemphim.screen.common.adapter.FilmAdapter;

import java.util.List;

public class CollectionPresenterImpl extends BaseModel2<CollectionView, CollectionModel> implements CollectionPresenter {

    private String collectionId;
    private FilmAdapter adapter;

    @Override
    public void loadNextPage() {
        // The loading overlay is only shown while the list is still empty
        getView().setLoading(adapter.getItemCount() == 0);
        // The offset is the number of items already shown; after two full pages of 12 it is 24.
        getModel().loadCollection(collectionId, adapter.getItemCount());
    }

    @Override
    public FilmAdapter getAdapter() {
        return adapter;
    }

    @Override
    public CollectionView createView() {
        return new CollectionDetailFragment();
    }

    @Override
    public CollectionModel createModel() {
        return new CollectionModelImpl(this);
    }

    @Override
    public void onCollectionLoaded(Box box) {
        getView().setLoading(false);
        // A failed load only hides the overlay; hasMore is left unchanged and nothing is appended.
        if (box == null) {
            return;
        }

        populateFilms(box.getContents());
    }

    public void populateFilms(List<Content> contents) {
        // A null or empty page is read as the end of the collection, so the adapter is told there
        // is nothing more to load.
        if (contents == null || contents.isEmpty()) {
            adapter.setHasMore(false);
            return;
        }

        adapter.appendContents(contents);
    }

    @Override
    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    @Override
    public void bindAdapter(FilmAdapter adapter) {
        this.adapter = adapter;
        this.adapter.setLoadMoreListener(new FilmAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Next page starts after the items already shown
                getModel().loadCollection(collectionId, CollectionPresenterImpl.this.adapter.getItemCount());
            }
        });
    }
}
