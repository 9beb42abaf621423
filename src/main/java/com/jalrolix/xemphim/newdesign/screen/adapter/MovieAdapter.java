/*
 * Shows film content items as rows with a cover image and a title from the item_film layout. Each
 * bind sets the title, loads the cover through ImageLoader, and gives the row a
 * ContentClickListener built from the context, the item and Box.Type.FILM. Taps are handled there,
 * so the adapter exposes no listener of its own.
 */
package com.jalrolix.xemphim.newdesign.screen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.util2.ImageLoader;
import com.jalrolix.xemphim.network.dto.Box;
import com.jalrolix.xemphim.network.dto.Content;
import com.jalrolix.xemphim.screen.home.click.ContentClickListener;
import com.jalrolix.xemphim.ui.base.adapter.BaseRecyclerAdapter;
import com.jalrolix.xemphim.ui.base.adapter.BaseViewHolder;

public class MovieAdapter extends BaseRecyclerAdapter<Content, MovieAdapter.ItemHolder> {
    /**
     * Same context passed to the base class, kept here for image loading and click handlers.
     */
    private Context context;

    public MovieAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.bind(getItem(position), position);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_film, parent, false));
    }

    public class ItemHolder extends BaseViewHolder<Content> {
        @BindView(R.id.item_film_iv)
        ImageView mImageView;

        @BindView(R.id.item_film_title_tv)
        FontTextView mTitleTextView;

        public ItemHolder(View itemView) {
            super(itemView);
        }

        public void bind(Content content, int position) {
            mTitleTextView.setText(content.getName());
            ImageLoader.loadImage(context, content.getCoverImage(), mImageView, true);

            // The whole row takes the tap, and a new handler replaces the old one on every bind.
            itemView.setOnClickListener(new ContentClickListener(context, content,
                    Box.Type.FILM));
        }
    }
}
