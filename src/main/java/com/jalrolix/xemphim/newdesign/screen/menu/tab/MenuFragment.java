/*
 * Shows the side menu as a vertical list and reacts to app-wide EventBus events. On view creation
 * it builds the adapter and asks the presenter for menu items, which come back through showMenus.
 * A menu tap is posted as an AppEvent with key 2. Key 6 changes the selected item, and keys 1003
 * and 1004 add or remove the logout entry at the end of the list. Registration with EventBus
 * happens in onCreateView and is undone in onDestroyView.
 */
package com.jalrolix.xemphim.newdesign.screen.menu.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.event.model.AppEvent;
import com.jalrolix.xemphim.core.mvp.base.BaseFragment;
import com.jalrolix.xemphim.network.dto.Menu;
import com.jalrolix.xemphim.newdesign.screen.adapter.MenuAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MenuFragment extends BaseFragment<MenuPresenter> implements MenuView {
    /**
     * Created in initView, which onViewCreated runs before setupAdapterListener and the first data
     * request use it.
     */
    private MenuAdapter adapter;
    @BindView(R.id.rvMenu) RecyclerView rvMenu;
    @BindView(R.id.accountCotainer) FrameLayout accountContainer;
    @BindView(R.id.notificationContainer) FrameLayout notificationContainer;

    private void setupAdapterListener() {
        adapter.setListener(new MenuAdapter.OnMenuClickListener() {
            @Override
            public void onMenuClick(Menu menu, int position) {
                // Key 2 carries the tapped Menu to whichever subscriber handles navigation.
                EventBus.getDefault().post(new AppEvent(2, menu));
            }
        });
    }


    @Override protected int getLayoutId() {
        return R.layout.fragment_menu;
    }


    private void initView() {
        adapter = new MenuAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvMenu.setLayoutManager(layoutManager);
        // With nested scrolling off, the list does not take part in nested scrolling with an
        // enclosing scroll container.
        rvMenu.setNestedScrollingEnabled(false);
        rvMenu.setAdapter(adapter);

    }

    @Override
    public void showMenus(List<Menu> menus) {
        adapter.setData(menus);
    }

    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The isRegistered check avoids registering twice when the view is created again, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onLoginLogoutListener(AppEvent event) {
        switch (event.getKey()) {
            case 6:
                // The selection target is either a menu id string or a Menu collection entry; any
                // other data type is ignored.
                if (event.getData() instanceof String) {
                    adapter.selectMenu((String) event.getData());
                } else if (event.getData() instanceof Menu) {
                    adapter.selectMenuByCollection((Menu) event.getData());
                }

                break;
            case 1003:
                // Signed in: the menu is built again as the signed-in menu
                getPresenter().getData();
                // Append the logout entry if it is not already the last item
                if (!adapter.getItem(adapter.getItemCount() - 1).getId().equals("MENU_LOGOUT")) {
                    Menu menu = new Menu();
                    menu.setName(getString(R.string.logout));
                    menu.setId("MENU_LOGOUT");
                    menu.setType(2);
                    // Type 2 is the same type buildMenuItems gives ids it does not recognise, and
                    // inserting at getItemCount() appends to the end.
                    adapter.insertMenu(menu, adapter.getItemCount());
                }
                break;
            case 1004:
                // Drop the logout entry when it is the last item
                if (adapter.getItem(adapter.getItemCount() - 1).getId().equals("MENU_LOGOUT")) {
                    adapter.removeMenu(adapter.getItemCount() - 1);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override public void onStop() {
        super.onStop();
    }

    /**
     * When the presenter is null, the view is set up but no menu items are requested.
     */
    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setupAdapterListener();
        if (getPresenter() != null) {
            getPresenter().getData();
        }
    }
}
