/*
 * Model contract with one call that builds the menu items.
 */
package com.jalrolix.xemphim.newdesign.screen.menu.tab;

import com.jalrolix.xemphim.core.mvp.base.contract.BaseView;

public interface MenuInteractor extends BaseView<MenuPresenter> {
    void buildMenuItems();


}
