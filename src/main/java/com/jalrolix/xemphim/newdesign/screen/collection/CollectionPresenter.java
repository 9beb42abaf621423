/*
 * Collection presenter contract: the view binds an adapter and sets an id, then loadNextPage
 * requests data, and the model reports back through onCollectionLoaded, where null means no
 * result.
 */
package com.jalrolix.xemphim.newdesign.screen.collection;

import com.jalrolix.xemphim.core.mvp.base.contract.BaseContract;
import com.jalrolix.xemphim.network.dto.Box;
import com.jalrolix.xemphim.screen.common.adapter.FilmAdapter;

public interface CollectionPresenter extends BaseContract<CollectionView, CollectionModel> {

    void onCollectionLoaded(Box box);

    void bindAdapter(FilmAdapter adapter);

    void setCollectionId(String collectionId);

    void loadNextPage();

    FilmAdapter getAdapter();
}
