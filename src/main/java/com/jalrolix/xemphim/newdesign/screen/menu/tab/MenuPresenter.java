/*
 * Presenter contract for the menu: getData asks for the items, and onMenusLoaded receives the
 * built list.
 */
package com.jalrolix.xemphim.newdesign.screen.menu.tab;

import com.jalrolix.xemphim.core.mvp.base.contract.BaseContract;
import com.jalrolix.xemphim.network.dto.Menu;

import java.util.List;

public interface MenuPresenter extends BaseContract<MenuView, MenuInteractor> {
    void getData();

    void onMenusLoaded(List<Menu> menuList);


}
