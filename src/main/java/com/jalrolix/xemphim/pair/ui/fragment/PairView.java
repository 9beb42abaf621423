/*
 * MVP view type bound to PairPresenter, adding no methods of its own.
 */
package com.jalrolix.xemphim.pair.ui.fragment;

import com.jalrolix.xemphim.base.MvpView;

public interface PairView extends MvpView<PairPresenter> {
}
