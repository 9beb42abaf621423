/*
 * Display contract for the category menu: show a list of categories or an empty state, as the
 * presenter directs.
 */
package com.jalrolix.xemphim.newdesign.screen.menu.category;

import com.jalrolix.xemphim.network.dto.AppSettings;
import com.jalrolix.xemphim.core.mvp.base.contract.BaseViewContract;

import java.util.List;

public interface CategoryView extends BaseViewContract<CategoryPresenter> {
    void showCategories(List<AppSettings.Categories> list);

    void showEmptyState();
}
