/*
 * Adapts a copied list of coming-soon items to RecyclerView rows, each showing a cover, title,
 * description, premiere date and watch-later icon. ViewHolder, an inner class, uses the adapter's
 * context and listener. A tap on the button passes the item's id and a FavourCallback to
 * ItemActionListener, and that callback later updates the icon only if the holder still shows the
 * same item.
 */
package com.jalrolix.xemphim.screen.comingsoon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.network.dto.Content;
import com.jalrolix.xemphim.util2.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FilmComingSoonAdapter extends RecyclerView.Adapter<FilmComingSoonAdapter.ViewHolder> {
    private List<Object> items;
    private Context context;
    private ItemActionListener listener;


    public FilmComingSoonAdapter(Context context, List<Object> itemList, ItemActionListener listener) {
        this.context = context;
        // The list is copied, so the caller may change its own list without affecting the rows
        // already shown.
        items = new ArrayList<>();
        items.addAll(itemList);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.bind(items.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // Inflated with the parent for layout params but not attached, since RecyclerView attaches
        // rows itself.
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_coming_soon, viewGroup, false);
        ViewHolder rcv = new ViewHolder(layoutView);
        return rcv;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvDesc)
        TextView tvDesc;
        @BindView(R.id.imgCoverPhoto)
        ImageView imgCoverPhoto;
        @BindView(R.id.btnWatchLater)
        View btnWatchLater;
        @BindView(R.id.tvPublishTime)
        TextView tvPulishTime;
        @BindView(R.id.icLike)
        ImageView icLike;
        /**
         * Item last passed to bind; the favourite callback compares it by identity.
         */
        private Object boundItem;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(Object object) {
            boundItem = object;
            // Only Content items are drawn; the icon shows ic_done when getIsFavourite() is 1 and
            // the add icon for any other value.
            if (object instanceof Content) {
                final Content content = (Content) object;
                ImageLoader.loadImage(context, content.getCoverImageHX(), imgCoverPhoto, true);
                tvPulishTime.setText(formatDate(content.getPremiereTime()));
                tvTitle.setText(content.getName());
                tvDesc.setText(content.getDescription());
                icLike.setImageResource(content.getIsFavourite() == 1 ? R.drawable.ic_done :
                        R.drawable.ic_add_white_24dp);

                btnWatchLater.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onWatchLater(content.getId(), new FavourCallback() {
                                @Override
                                public void onResult(boolean result) {
                                    // The request finishes asynchronously; if the holder has been
                                    // recycled for another item meanwhile, its icon is left alone.
                                    if (boundItem != content) {
                                        return;
                                    }
                                    icLike.setImageResource(result ? R.drawable.ic_done :
                                            R.drawable.ic_add_white_24dp);
                                }
                            });
                        }
                    }
                });
            }
        }

        // Expects year-month-day separated by '-'; the year is left out when it is the current one.
        private String formatDate(String date) {
            // Splits the date into the year at index 0, the month at 1 and the day at 2; the
            // string resources receive day, month and, when shown, year in that order. Fewer than
            // three parts or a non-numeric year throws.
            String[] components = date.split("-");
            if (Integer.parseInt(components[0]) == Calendar.getInstance().get(Calendar.YEAR)) {
                return context.getString(R.string.publish_date_no_year, components[2], components[1]);
            } else {
                return context.getString(R.string.publish_date, components[2], components[1], components[0]);
            }
        }
    }

    /**
     * Receives the outcome of a watch-later request: the server's isLike value, or false on error.
     */
    public interface FavourCallback {
        void onResult(boolean result);
    }

    public interface ItemActionListener {
        void onWatchLater(String contentId, FavourCallback callback);
    }
}
