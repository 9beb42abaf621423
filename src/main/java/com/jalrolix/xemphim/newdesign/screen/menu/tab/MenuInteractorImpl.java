/*
 * Builds the side-menu entries and passes them to the presenter in one onMenusLoaded call. Titles
 * and ids come from paired string arrays, chosen by sign-in state and by whether the device maker
 * is Huawei. Each id then sets the entry's type and icon, and collection entries from the stored
 * app settings are inserted after the first five items.
 */
package com.jalrolix.xemphim.newdesign.screen.menu.tab;

import android.os.Build;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.core.mvp.base.contract.BaseModel;
import com.jalrolix.xemphim.network.dto.AppSettings;
import com.jalrolix.xemphim.network.dto.Menu;
import com.jalrolix.xemphim.network.dto.MenuCollection;
import com.jalrolix.xemphim.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class MenuInteractorImpl extends BaseModel<MenuPresenter> implements MenuInteractor {
    public MenuInteractorImpl(MenuPresenter presenter) {
        super(presenter);
    }

    @Override public void buildMenuItems() {
        List<Menu> menuList = new ArrayList<>();

        String[] listTitle;
        String[] listId;
        // There are four array pairs: signed in or not, each with a Huawei and a general variant.
        // The title and id arrays of one pair are always read together.
        if (AppPreferences.hasAccessToken(getPresenter().getContext())) {
            // The maker name is compared case-insensitively, so "Huawei" and "HUAWEI" both select
            // the Huawei arrays.
            if (Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")) {
                listTitle = getPresenter().getContext().getResources().getStringArray(R.array.home_left_menu_title_login_huawei);
                listId = getPresenter().getContext().getResources().getStringArray(R.array.id_home_title_login_huawei);
            } else {
                listTitle = getPresenter().getContext().getResources().getStringArray(R.array.home_left_menu_title_login);
                listId = getPresenter().getContext().getResources().getStringArray(R.array.id_home_title_login);
            }
        } else {
            if (Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")) {
                listTitle = getPresenter().getContext().getResources().getStringArray(R.array.home_left_menu_title_not_login_huawei);
                listId = getPresenter().getContext().getResources().getStringArray(R.array.id_home_title_not_login_huawei);
            } else {
                listTitle = getPresenter().getContext().getResources().getStringArray(R.array.home_left_menu_title_not_login);
                listId = getPresenter().getContext().getResources().getStringArray(R.array.id_home_title_not_login);
            }
        }

        // The loop runs over the title array and reads the id array at the same index, so the id
        // array needs at least as many items as the title array.
        for (int i = 0; i < listTitle.length; i++) {
            Menu menu = new Menu();
            menu.setName(listTitle[i]);
            menu.setId(listId[i]);

            // Type 1 marks the category, country, single and series entries, and type 0 the other
            // known ids. Any id not listed gets type 2 and no icon.
            switch (menu.getId()) {
                case "MENU_HOME":
                    menu.setType(0);
                    // Home is the only built entry marked as selected.
                    menu.setSelected(true);
                    menu.setIconResId(R.drawable.ic_menu_home);
                    break;
                case "MENU_CATEGORY":
                    menu.setType(1);
                    menu.setIconResId(R.drawable.ic_menu_categories);
                    break;
                case "MENU_COUNTRIES":
                    menu.setType(1);
                    menu.setIconResId(R.drawable.ic_menu_coutries);
                    break;
                case "MENU_SINGLE_MOVIE":
                    menu.setType(1);
                    menu.setIconResId(R.drawable.ic_menu_single);
                    break;
                case "MENU_SERIES_MOVIE":
                    menu.setType(1);
                    menu.setIconResId(R.drawable.ic_menu_episode);
                    break;
                case "MENU_RENT":
                    menu.setType(0);
                    menu.setIconResId(R.drawable.ic_menu_rent_movie);
                    break;
                case "MENU_PACKAGE":
                    menu.setType(0);
                    menu.setIconResId(R.drawable.ic_menu_package);
                    break;
                case "MENU_WATCH_LATER":
                    menu.setType(0);
                    menu.setIconResId(R.drawable.ic_menu_my_movie);
                    break;
                case "MENU_ACCOUNT":
                    menu.setType(0);
                    menu.setIconResId(R.drawable.ic_menu_account);
                    break;
                case "MENU_SETTING":
                    menu.setType(0);
                    menu.setIconResId(R.drawable.ic_menu_setting);
                    break;
                case "MENU_LOGOUT":
                    menu.setType(0);
                    menu.setIconResId(R.drawable.ic_menu_sign_out);
                    break;
                case "MENU_TERM":
                    menu.setType(0);
                    menu.setIconResId(R.drawable.ic_menu_term);
                    break;

                case "MENU_SUPPORT":
                    menu.setType(0);
                    menu.setIconResId(R.drawable.ic_menu_support);
                    break;

                default:
                    menu.setType(2);
                    break;
            }

            menuList.add(menu);
        }


        // Collections are skipped when no settings are stored, or when the collection list is null
        // or empty.
        AppSettings appSettings = AppPreferences.getAppSettings(getPresenter().getContext());
        if (appSettings != null) {
            List<MenuCollection> menuCollectionList = appSettings.mMenuCollections;
            if (menuCollectionList != null && !menuCollectionList.isEmpty()) {
                // Entries are gathered first so they go in as one block. With eight built items
                // and two collections, addAll(5, ...) places them at positions 5 and 6 and shifts
                // the last three to 7 through 9. The insert needs at least five built items.
                List<Menu> collectionMenuList = new ArrayList<>();

                Menu menu;
                for (MenuCollection mc : menuCollectionList) {
                    menu = new Menu();
                    // Every collection entry shares the id MENU_COLLECTION and is told apart by
                    // its collection id.
                    menu.setMenuCollectionId(mc.getId());
                    menu.setName(mc.getName());
                    menu.setType(0);
                    menu.setId("MENU_COLLECTION");
                    menu.setIconResId(R.drawable.ic_menu_new_movie);
                    collectionMenuList.add(menu);

                }
                // Collection entries are placed after the first five menu items
                menuList.addAll(5, collectionMenuList);
            }
        }

        // The presenter gets the complete list, built items plus collections, in one call.
        getPresenter().onMenusLoaded(menuList);
    }


}
