/*
 * Lists notifications as rows with a cover image, a title, a date and a round mark, and reports a
 * tapped notification with its position to one optional listener. The base adapter holds the
 * items. bind reads one Notification and sets or resets every view, so a recycled row keeps
 * nothing from its earlier item. addNotification appends and redraws, while clearItems empties the
 * list without redrawing.
 */
package com.jalrolix.xemphim.newdesign.screen.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.util2.DateUtils;
import com.jalrolix.xemphim.image.loader.ImageLoader;
import com.jalrolix.xemphim.network.dto.Notification;
import com.jalrolix.xemphim.ui.base.adapter.BaseRecyclerAdapter;
import com.jalrolix.xemphim.ui.base.adapter.BaseViewHolder;

public class MenuNotificationAdapter extends BaseRecyclerAdapter<Notification, MenuNotificationAdapter.ItemHolder> {

    private OnNotificationClickListener listener;

    public MenuNotificationAdapter(Context context) {
        super(context);
    }

    public void setListener(OnNotificationClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_menu_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bind(getItem(position), position);
    }


    public class ItemHolder extends BaseViewHolder<Notification> {

        @BindView(R.id.ivRoundMark)
        ImageView ivRoundMark;

        @BindView(R.id.ivCover)
        SimpleDraweeView ivCover;

        @BindView(R.id.tvTitle)
        FontTextView tvTitle;

        @BindView(R.id.tvTime)
        FontTextView tvTime;

        @BindView(R.id.rootView)
        LinearLayout rootView;

        public ItemHolder(View itemView) {
            super(itemView);
        }

        public void bind(Notification notification, int position) {
            // The cover is requested at the notification_cover_width by notification_cover_height
            // dimensions, converted to pixels.
            if (!TextUtils.isEmpty(notification.getImageH())) {
                ImageLoader.loadImage(ivCover, notification.getImageH(),
                        MenuNotificationAdapter.this.getContext().getResources().getDimensionPixelSize(R.dimen.notification_cover_width),
                        MenuNotificationAdapter.this.getContext().getResources().getDimensionPixelSize(R.dimen.notification_cover_height));
            } else {
                // A null URI clears the drawee, so a recycled row does not keep its previous
                // cover.
                ivCover.setImageURI((Uri) null);
            }
            // A missing or empty name shows as empty text rather than leaving the old title.
            if (!TextUtils.isEmpty(notification.getName())) {
                tvTitle.setText(notification.getName());
            } else {
                tvTitle.setText("");
            }
            if (!TextUtils.isEmpty(notification.getCreatedAt())) {
                // The created-at text is passed unchanged to DateUtils.formatDayMonth, and an
                // empty value blanks the time.
                tvTime.setText(DateUtils.formatDayMonth(MenuNotificationAdapter.this.getContext(), notification.getCreatedAt()));
            } else {
                tvTime.setText("");
            }
            // Only status 0 puts the mark in its selected state; every other value clears it.
            if (notification.getStatus() == 0) {
                ivRoundMark.setSelected(true);
            } else {
                ivRoundMark.setSelected(false);
            }
            // The listener is read at tap time, and the position is the one current when the row
            // was bound.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onNotificationClick(notification, position);
                    }
                }
            });

        }
    }

    /**
     * Appends at the end and redraws the whole list instead of notifying one inserted row.
     */
    public void addNotification(Notification notification) {
        getItems().add(notification);
        notifyDataSetChanged();
    }

    /**
     * Only empties the list. The visible rows change after a later notification, such as the one
     * addNotification sends.
     */
    public void clearItems() {
        getItems().clear();
    }

    public interface OnNotificationClickListener {
        void onNotificationClick(Notification notification, int position);
    }

}
