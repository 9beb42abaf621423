package com.jalrolix.xemphim.newdesign.screen.menu.category;

import com.jalrolix.xemphim.network.dto.AppSettings;
import com.jalrolix.xemphim.ui.core.fragment.mvp.BaseMvpPresenter;

import java.util.List;

/**
 * Links view and loader. The loader reports either a non-empty list or that settings are
 * unavailable.
 */
public interface CategoryPresenter extends BaseMvpPresenter<CategoryView, CategoryLoader> {
    void onSettingsUnavailable();

    void onCategoriesLoaded(List<AppSettings.Categories> categories);

    void loadCategory(String category);
}
