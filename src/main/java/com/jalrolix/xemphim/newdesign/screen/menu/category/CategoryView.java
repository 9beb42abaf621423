package com.jalrolix.xemphim.newdesign.screen.menu.category;

import com.jalrolix.xemphim.network.dto.AppSettings;
import com.jalrolix.xemphim.ui.core.fragment.mvp.BaseMvpView;

import java.util.List;

/**
 * What the presenter can show: a category list or the empty state.
 */
public interface CategoryView extends BaseMvpView<CategoryPresenter> {
    void showCategories(List<AppSettings.Categories> list);

    void showEmptyState();
}
