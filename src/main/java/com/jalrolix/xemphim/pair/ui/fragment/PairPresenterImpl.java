/*
 * Presenter for the pair fragment; it passes its view unchanged to BasePresenter.
 */
package com.jalrolix.xemphim.pair.ui.fragment;

import com.jalrolix.xemphim.base.BasePresenter;

public class PairPresenterImpl extends BasePresenter<PairView> implements PairPresenter {
  public PairPresenterImpl(PairView view) {
    super(view);
  }
}
