/*
 * Contract for the related-content screen, whose getContents list RelatedFragment renders, with
 * null or empty meaning no content.
 */
package com.jalrolix.xemphim.newdesign.screen.detail.realated;

import com.jalrolix.xemphim.core.mvp.base.contract.BaseContract;
import com.jalrolix.xemphim.network.dto.Content;

import java.util.List;

public interface RelatedModel extends BaseContract<RelatedView,RelatedPresenter> {
  List<Content> getContents();
}
