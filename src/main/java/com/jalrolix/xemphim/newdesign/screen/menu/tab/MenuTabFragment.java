package com.jalrolix.xemphim.newdesign.screen.menu.tab;

import com.jalrolix.xemphim.core.mvp.base.contract.BaseModel2;
import com.jalrolix.xemphim.network.dto.Menu;

import java.util.List;

/**
 * Wires MenuFragment as the view and MenuInteractorImpl as the model, then forwards menus
 * loaded by the interactor to the view unchanged.
 */
public class MenuTabFragment extends BaseModel2<MenuView, MenuInteractor> implements MenuPresenter {


    @Override
    public void getData() {
        getModel().buildMenuItems();
    }

    @Override
    public MenuView createView() {
        return new MenuFragment();
    }

    @Override
    public MenuInteractor createModel() {
        return new MenuInteractorImpl(this);
    }

    @Override
    public void onMenusLoaded(List<Menu> menus) {
        getView().showMenus(menus);
    }
}
