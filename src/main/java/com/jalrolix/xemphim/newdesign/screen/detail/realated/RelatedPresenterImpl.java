/*
 * Passes the RelatedModel to the BaseModel constructor and adds no behaviour of its own.
 */
package com.jalrolix.xemphim.newdesign.screen.detail.realated;

import com.jalrolix.xemphim.core.mvp.base.contract.BaseModel;

public class RelatedPresenterImpl extends BaseModel<RelatedModel> implements RelatedPresenter {
  public RelatedPresenterImpl(RelatedModel p) {
    super(p);
  }
}
