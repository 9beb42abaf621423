package com.jalrolix.xemphim.newdesign.screen.collection;

import com.jalrolix.xemphim.core.mvp.base.contract.BaseViewContract;

/**
 * View contract whose own call lets the presenter show or hide the loading overlay.
 */
public interface CollectionView extends BaseViewContract<CollectionPresenter> {
    void setLoading(Boolean isShow);
}
