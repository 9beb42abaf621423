/*
 * Holds the image, title and price views of one film cell in the downloadable list; the three
 * fields stay null until DownloadAbleAdapter$ViewHolder_ViewBinding looks them up in the item
 * view.
 */
package com.jalrolix.xemphim.screen.download.downloadable.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;

public class DownloadAbleAdapter$ViewHolder extends RecyclerView.ViewHolder
{

    @BindView(R.id.item_film_iv)
    ImageView mImageView;
    @BindView(R.id.item_film_title_tv)
    FontTextView mTitleTextView;
    @BindView(R.id.item_film_price_tv)
    FontTextView mPriceTextView;

    protected DownloadAbleAdapter$ViewHolder(View itemView)
    {
        super(itemView);
    }
}
