/*
 * Marker presenter type for the pair fragment, adding nothing to Presenter.
 */
package com.jalrolix.xemphim.pair.ui.fragment;

import com.jalrolix.xemphim.base.Presenter;

public interface PairPresenter extends Presenter {
}
