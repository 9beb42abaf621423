/*
 * Shows trailers as rows with a cover, a play button and a title, inflated from item_trailer, and
 * passes a tapped trailer to one optional listener. The base adapter holds the items.
 * onBindViewHolder hands each item to ItemHolder.bind, which loads the cover with the context kept
 * from the constructor and wires only the play button. The listener is read at tap time, so it can
 * be set after binding.
 */
package com.jalrolix.xemphim.newdesign.screen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.common.view.PlayerCoverImage;
import com.jalrolix.xemphim.util2.ImageLoader;
import com.jalrolix.xemphim.network.dto.Trailer;
import com.jalrolix.xemphim.ui.base.adapter.BaseRecyclerAdapter;
import com.jalrolix.xemphim.ui.base.adapter.BaseViewHolder;

public class TrailerAdapter extends BaseRecyclerAdapter<Trailer, TrailerAdapter.ItemHolder> {

    /**
     * May be null, in which case taps on the play button do nothing.
     */
    private OnTrailerClickListener listener;

    public TrailerAdapter(Context context) {
        super(context);
        // Assigns the context field declared further down; where a field is declared in the class
        // does not affect this assignment.
        this.context = context;
    }

    public void setListener(OnTrailerClickListener listener) {
        this.listener = listener;
    }

    private Context context;

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_trailer, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bind(getItem(position), position);
    }

    public interface OnTrailerClickListener {
        void onTrailerClick(Trailer trailer);
    }

    public class ItemHolder extends BaseViewHolder<Trailer> {
        @BindView(R.id.trailerCover)
        PlayerCoverImage mImageView;

        @BindView(R.id.ivPlay)
        ImageView ivPlay;

        @BindView(R.id.trailerTitle)
        FontTextView trailerTitle;

        public ItemHolder(View itemView) {
            super(itemView);
        }

        /**
         * An empty image URL shows the placeholder cover. An empty name hides the title but keeps
         * its space in the layout.
         */
        public void bind(Trailer trailer, int position) {
            ImageLoader.loadImage(context, trailer.getCoverImage(), mImageView, true);
            if (!TextUtils.isEmpty(trailer.getName())) {
                // The title gets a fixed suffix, so a trailer named X shows as "X (Trailer)".
                trailerTitle.setText(trailer.getName() + " (Trailer)");
                trailerTitle.setVisibility(View.VISIBLE);
            } else {
                trailerTitle.setVisibility(View.INVISIBLE);
            }
            // Only the play button reacts to taps, and the listener receives the trailer without
            // its position.
            ivPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTrailerClick(trailer);
                    }
                }
            });
        }
    }
}
