/*
 * View contract through which the presenter hands the built menu list to the screen.
 */
package com.jalrolix.xemphim.newdesign.screen.menu.tab;

import com.jalrolix.xemphim.core.mvp.base.contract.BaseViewContract;
import com.jalrolix.xemphim.network.dto.Menu;

import java.util.List;

public interface MenuView extends BaseViewContract<MenuPresenter> {

    void showMenus(List<Menu> menus);
}
