/*
 * Contract implemented by RelatedFragment, adding nothing to BaseViewContract.
 */
package com.jalrolix.xemphim.newdesign.screen.detail.realated;

import com.jalrolix.xemphim.core.mvp.base.contract.BaseViewContract;

public interface RelatedView extends BaseViewContract<RelatedModel> {

}
