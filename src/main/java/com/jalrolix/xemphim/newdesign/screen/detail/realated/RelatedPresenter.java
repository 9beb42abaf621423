/*
 * Adds no methods beyond BaseView typed on RelatedModel.
 */
package com.jalrolix.xemphim.newdesign.screen.detail.realated;

import com.jalrolix.xemphim.core.mvp.base.contract.BaseView;

public interface RelatedPresenter extends BaseView<RelatedModel> {

}
