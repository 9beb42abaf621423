/*
 * Holds the related content list given through setContents and builds the screen's parts:
 * createView makes a RelatedFragment and createModel makes a RelatedPresenterImpl wired back to
 * this object.
 */
package com.jalrolix.xemphim.newdesign.screen.detail.realated;

import com.jalrolix.xemphim.core.mvp.base.contract.BaseModel2;
import com.jalrolix.xemphim.network.dto.Content;

import java.util.List;

public class RelatedModelImpl extends BaseModel2<RelatedView, RelatedPresenter> implements RelatedModel{
  private List<Content> relatedContents;

  @Override public List<Content> getContents() {
    return relatedContents;
  }

  @Override public RelatedView createView() {
    return new RelatedFragment();
  }

  @Override public RelatedPresenter createModel() {
    return new RelatedPresenterImpl(this);
  }

  public void setContents(List<Content> contents){
    this.relatedContents = contents;
  }
}
