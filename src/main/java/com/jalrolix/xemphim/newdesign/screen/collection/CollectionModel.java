/*
 * Contract for fetching one page of a collection by id, starting at an item offset.
 */
package com.jalrolix.xemphim.newdesign.screen.collection;

import com.jalrolix.xemphim.core.mvp.base.contract.BaseView;

public interface CollectionModel extends BaseView<CollectionPresenter> {
    void loadCollection(String id, int offset);
}
