/*
 * Shows categories as menu rows built from the shared item_menu layout, and passes a tapped
 * category with its position to one optional listener. The base adapter holds the items and hands
 * them out through getItem. onBindViewHolder forwards each item to ItemHolder.bind, which fills
 * the row and installs its click handler. The listener field is read when a row is tapped, not
 * when it is bound, so a listener set after binding still receives taps.
 */
package com.jalrolix.xemphim.newdesign.screen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.network.dto.AppSettings;
import com.jalrolix.xemphim.ui.base.adapter.BaseRecyclerAdapter;
import com.jalrolix.xemphim.ui.base.adapter.BaseViewHolder;

public class GenreAdapter extends BaseRecyclerAdapter<AppSettings.Categories, GenreAdapter.ItemHolder> {

    /**
     * May stay null, in which case taps are ignored.
     */
    private OnCategoryClickListener listener;

    public GenreAdapter(Context context) {
        super(context);
    }

    /**
     * Only delegates to the base count, so there are no extra header or footer rows.
     */
    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    public void setListener(OnCategoryClickListener listener) {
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


    public class ItemHolder extends BaseViewHolder<AppSettings.Categories> {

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

        /**
         * Every genre row hides the icon and uses the plain ripple background. The rectangle mark
         * is never touched and keeps the state the layout gives it.
         */
        public void bind(AppSettings.Categories category, int position) {

            ivIcon.setVisibility(View.GONE);
            rootView.setBackgroundResource(R.drawable.bg_ripple_menu_item);
            // A null or empty name hides the title instead of showing blank text, so such a row
            // shows only its background.
            if (!TextUtils.isEmpty(category.getName())) {
                tvMenuTitle.setText(category.getName());
                tvMenuTitle.setVisibility(View.VISIBLE);
            } else {
                tvMenuTitle.setVisibility(View.GONE);
            }
            // A new handler is set on every bind and replaces the one from the row's earlier item.
            // A recycled row therefore reports the category and position it was last bound with.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCategoryClick(category, position);
                    }
                }
            });
        }
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(AppSettings.Categories menu, int position);
    }
}
