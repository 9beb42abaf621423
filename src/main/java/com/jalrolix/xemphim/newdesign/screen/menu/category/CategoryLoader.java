/*
 * Model-side contract for the category menu: load the category list for a given menu key.
 */
package com.jalrolix.xemphim.newdesign.screen.menu.category;

import com.jalrolix.xemphim.core.mvp.base.contract.BaseView;

public interface CategoryLoader extends BaseView<CategoryPresenter> {
    void loadCategory(String category);
}
