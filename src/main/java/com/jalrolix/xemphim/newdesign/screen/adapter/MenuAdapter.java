/*
 * Backs a navigation menu list. Each Menu becomes a row with an optional icon and mark, a title,
 * and a semibold font when selected, and a tap is passed with its position to one optional
 * listener. Selection lives as a flag on the Menu items themselves: selectMenu and
 * selectMenuByCollection set the flags and redraw, while bind only reads them. selectedId
 * remembers the last id chosen through selectMenu. insertMenu and removeMenu edit the shared item
 * list and send single-item notifications.
 */
package com.jalrolix.xemphim.newdesign.screen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.util.AppPreferences;
import com.jalrolix.xemphim.util2.FontCache;
import com.jalrolix.xemphim.network.dto.Menu;
import com.jalrolix.xemphim.ui.base.adapter.BaseRecyclerAdapter;
import com.jalrolix.xemphim.ui.base.adapter.BaseViewHolder;

public class MenuAdapter extends BaseRecyclerAdapter<Menu, MenuAdapter.ItemHolder> {

    private OnMenuClickListener listener;

    /**
     * Last id recorded by selectMenu. When a signed-in user asks for MENU_LOGOUT, this is the id
     * that gets selected again.
     */
    private String selectedId = "";

    public MenuAdapter(Context context) {
        super(context);
    }

    public void setListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bind(getItem(position), position);
    }


    public class ItemHolder extends BaseViewHolder<Menu> {

        @BindView(R.id.ivRectangleMark)
        ImageView ivRectangleMark;

        @BindView(R.id.ivIcon)
        ImageView ivIcon;

        @BindView(R.id.tvMenuTitle)
        FontTextView tvMenuTitle;

        @BindView(R.id.rootView)
        ConstraintLayout rootView;

        public ItemHolder(View itemView) {
            super(itemView);
        }

        public void bind(Menu menu, int position) {
            // The MENU_PACKAGE row gets the bordered ripple background and every other id the
            // plain one. The id must be non-null, because equals is called on it.
            if (menu.getId().equals("MENU_PACKAGE")) {
                rootView.setBackgroundResource(R.drawable.bg_ripple_menu_item_border);
            } else {
                rootView.setBackgroundResource(R.drawable.bg_ripple_menu_item);
            }
            // Type chooses the icon style. Type 0 shows both the mark and the icon. Type 1 hides
            // the mark but keeps its space, and shows the icon. Type 2 removes the icon. For type
            // 2 the mark, and for any other type both views, keep whatever state the recycled row
            // last had.
            switch (menu.getType()) {
                case 0:
                    ivRectangleMark.setVisibility(View.VISIBLE);
                    ivIcon.setVisibility(View.VISIBLE);
                    ivIcon.setImageResource(menu.getIconResId());
                    break;
                case 1:
                    ivRectangleMark.setVisibility(View.INVISIBLE);
                    ivIcon.setVisibility(View.VISIBLE);
                    ivIcon.setImageResource(menu.getIconResId());
                    break;
                case 2:
                    ivIcon.setVisibility(View.GONE);
                default:
                    break;
            }
            tvMenuTitle.setText(menu.getName());
            // Font and the root's selected state are reset on every bind, so a recycled row never
            // keeps the look of its earlier item.
            if (menu.isSelected()) {
                tvMenuTitle.setTypeface(FontCache.getInstance().getTypeface(MenuAdapter.this.getContext(), "fonts/SanFranciscoText-Semibold.ttf"));
                rootView.setSelected(true);
            } else {
                tvMenuTitle.setTypeface(FontCache.getInstance().getTypeface(MenuAdapter.this.getContext(), "fonts/SanFranciscoText-Regular.ttf"));
                rootView.setSelected(false);
            }
            tvMenuTitle.setTextColor(ContextCompat.getColor(MenuAdapter.this.getContext(), R.color.menu_text_color));
            // A fresh handler replaces the previous one on each bind and reports the menu and
            // position as they were at bind time.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMenuClick(menu, position);
                    }
                }
            });
        }
    }

    /**
     * Marks the item with a matching id as the only selected one, records that id, and redraws the
     * whole list. For example, with items A, B, C and id B, only B ends up selected and selectedId
     * becomes B. An id that matches no item clears every selection and leaves selectedId
     * unchanged. MENU_NEW_NOTIFICATION clears every selection instead of selecting anything.
     */
    public void selectMenu(String id) {
        // Without an access token MENU_LOGOUT gets no special handling and is matched like any
        // other id.
        if (AppPreferences.hasAccessToken(getContext())) {
            if (!id.equals("MENU_LOGOUT")) {
                if (!id.equals("MENU_NEW_NOTIFICATION")) {
                    for (int i = 0; i < getItemCount(); i++) {
                        if (getItem(i).getId().equals(id)) {
                            selectedId = id;
                            getItem(i).setSelected(true);
                        } else {
                            getItem(i).setSelected(false);
                        }
                    }
                } else if (id.equals("MENU_NEW_NOTIFICATION")) {
                    // selectedId becomes MENU_NEW_NOTIFICATION only when the list has at least one
                    // item, since the assignment sits inside the loop.
                    for (int i = 0; i < getItemCount(); i++) {
                        selectedId = id;
                        getItem(i).setSelected(false);
                    }
                }
                notifyDataSetChanged();
            } else {
                // For a signed-in user, logout re-applies the remembered id, so the logout entry
                // itself is never shown as selected. The redraw happens inside that nested call.
                selectMenu(selectedId);
            }
        } else {
            if (!id.equals("MENU_NEW_NOTIFICATION")) {
                for (int i = 0; i < getItemCount(); i++) {
                    if (getItem(i).getId().equals(id)) {
                        selectedId = id;
                        getItem(i).setSelected(true);
                    } else {
                        getItem(i).setSelected(false);
                    }
                }
            } else {
                for (int i = 0; i < getItemCount(); i++) {
                    selectedId = id;
                    getItem(i).setSelected(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Selects every item whose menu collection id equals the given menu's and clears the rest,
     * then redraws. Unlike selectMenu it leaves selectedId untouched, so a later logout request
     * returns to the id chosen before. Every item's collection id must be non-null.
     */
    public void selectMenuByCollection(Menu menu) {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).getMenuCollectionId().equals(menu.getMenuCollectionId())) {
                getItem(i).setSelected(true);
            } else {
                getItem(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Adds the menu at index unless an item with the same id already exists, in which case nothing
     * changes. Index must lie between 0 and the current count; List.add throws otherwise.
     */
    public void insertMenu(Menu menu, int index) {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).getId().equals(menu.getId())) {
                return;
            }
        }
        getItems().add(index, menu);
        // Only the new position is notified, so the list can animate a single inserted row.
        notifyItemInserted(index);
    }

    /**
     * Removes the item at index, which must exist, and notifies only that position.
     */
    public void removeMenu(int index) {
        getItems().remove(index);
        notifyItemRemoved(index);
    }


    public interface OnMenuClickListener {
        void onMenuClick(Menu menu, int position);
    }

}
