package com.jalrolix.xemphim.newdesign.screen.menu.tab;

import com.jalrolix.xemphim.core.ui.mvp.base.BaseModel2;
import com.jalrolix.xemphim.network.dto.Menu;

import java.util.List;

/**
 * Wires MenuFragment as the view and MenuInteractorImpl as the presenter, then forwards menus
 * loaded by the interactor to the view unchanged.
 */
public class MenuTabFragment extends BaseModel2<MenuView, MenuInteractor> implements MenuPresenter {


    @Override
    public void getData() {
        getPresenterInstance().loadMenus();
    }

    @Override
    public MenuView createView() {
        return new MenuFragment();
    }

    @Override
    public MenuInteractor createPresenter() {
        return new MenuInteractorImpl(this);
    }

    @Override
    public void onMenusLoaded(List<Menu> menus) {
        getViewInstance().showMenus(menus);
    }
}
