/*
 * Presenter contract for the category menu, linking CategoryView and CategoryLoader. The view asks
 * it to load a menu key, and the loader reports back either a list or that settings are
 * unavailable.
 */
package com.jalrolix.xemphim.newdesign.screen.menu.category;

import com.jalrolix.xemphim.network.dto.AppSettings;
import com.jalrolix.xemphim.core.mvp.base.contract.BaseContract;

import java.util.List;

public interface CategoryPresenter extends BaseContract<CategoryView, CategoryLoader> {
    void onSettingsUnavailable();

    void onCategoriesLoaded(List<AppSettings.Categories> categories);

    void loadCategory(String category);
}
