/*
 * Shows notifications in a RecyclerView, inflating each row from a layout id chosen by the caller.
 * Binding fills a row with an unread mark, the name, the message, a thumbnail and a day-month
 * date, and sets a click handler. A click acts only when the item's action is "DETAIL" in any
 * case. An unread item is then marked read through NotificationRepository and its row is redrawn,
 * and after that the listener, if set, gets the item. The list is kept as passed in, so the item
 * count follows that list's size.
 */
package com.jalrolix.xemphim.screen.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.network.dto.NotificationDTO;
import com.jalrolix.xemphim.util2.DateUtils;
import com.jalrolix.xemphim.util2.ImageLoader;
import com.jalrolix.xemphim.util2.NotificationRepository;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    private List<NotificationDTO> notifications;
    /**
     * The inflated layout must contain every id that NotificationViewHolder looks up.
     */
    private int layoutId;
    private Context context;

    /**
     * Optional; when it is null, a DETAIL click still marks the item read but nothing else
     * happens.
     */
    private NotificationClickListener listener;

    public NotificationAdapter(List<NotificationDTO> notifications, int layoutId, Context context) {
        this.notifications = notifications;
        this.layoutId = layoutId;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    public void setListener(NotificationClickListener listener) {
        this.listener = listener;
    }

    public interface NotificationClickListener {
        void onItemClick(NotificationDTO notificationDTO);
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(layoutId, parent, false);
        return new NotificationViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final NotificationViewHolder holder, final int position) {
        final NotificationDTO notificationDTO = notifications.get(position);
        // status 0 marks an unread notification
        if (notificationDTO.getStatus() == 0) {
            holder.roundMark.setSelected(true);
        } else {
            holder.roundMark.setSelected(false);
        }
        holder.statusText.setText(notificationDTO.getName());
        holder.titleText.setText(notificationDTO.getMessage());
        ImageLoader.loadImage(context, notificationDTO.getImageH(), holder.thumbnail, true);
        holder.timeText.setText(DateUtils.formatDayMonth(context, notificationDTO.getCreatedAt()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constant comes first, so a null action compares as false instead of
                // throwing; any other action makes the click do nothing.
                if ("DETAIL".equalsIgnoreCase(notificationDTO.getAction())) {
                    if (notificationDTO.getStatus() == 0) {
                        NotificationRepository.markNotificationRead(context, notificationDTO);
                        // Rebinds the row at the position captured when it was bound, so the round
                        // mark is drawn again after the read state is stored.
                        notifyItemChanged(position);
                    }
                    if (listener != null) {
                        listener.onItemClick(notificationDTO);
                    }
                }
            }
        });
    }


    /**
     * Static, so it holds no adapter reference; it only caches the row's child views for binding.
     */
    public static class NotificationViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private FontTextView statusText, titleText, timeText;
        private ImageView roundMark;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.item_notify_iv);
            statusText = itemView.findViewById(R.id.item_notify_status_tv);
            titleText = itemView.findViewById(R.id.item_notify_title_tv);
            timeText = itemView.findViewById(R.id.item_notify_time_tv);
            roundMark = itemView.findViewById(R.id.ivRoundMark);
        }
    }
}
