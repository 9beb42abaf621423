/*
 * Sits between MenuGenreFragment and CategoryPresenterImpl for the category menu. It creates both,
 * forwards load requests from the view to the model, and passes the model's lists or
 * unavailability back to the view.
 */
package com.jalrolix.xemphim.newdesign.screen.menu.category;

import com.jalrolix.xemphim.network.dto.AppSettings;
import com.jalrolix.xemphim.core.mvp.base.contract.BaseModel2;

import java.util.List;

public class CategoryPresenterDelegate extends BaseModel2<CategoryView, CategoryLoader> implements CategoryPresenter {
    @Override
    public void onSettingsUnavailable() {
        getView().showEmptyState();
    }

    @Override
    public CategoryView createView() {
        return new MenuGenreFragment();
    }

    @Override
    public CategoryLoader createModel() {
        // The model gets this presenter so that its results land in onCategoriesLoaded and
        // onSettingsUnavailable.
        return new CategoryPresenterImpl(CategoryPresenterDelegate.this);
    }

    @Override
    public void onCategoriesLoaded(List<AppSettings.Categories> categories) {
        getView().showCategories(categories);
    }

    @Override
    public void loadCategory(String category) {
        getModel().loadCategory(category);
    }
}
