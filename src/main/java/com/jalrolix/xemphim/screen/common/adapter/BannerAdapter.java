/*
 * Supplies the page views for the home banner carousel. The InfiniteIndicator recycling base class
 * calls getView for each page. This adapter fills a banner item layout with the page's Content
 * title, its cover image and a click handler. Views are reused through a tag holder, so
 * findViewById runs only when a layout is first inflated.
 */
package com.jalrolix.xemphim.screen.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.util2.ImageLoader;
import com.jalrolix.xemphim.network.dto.Box;
import com.jalrolix.xemphim.network.dto.Content;
import com.jalrolix.xemphim.screen.home.click.ContentClickListener;

public class BannerAdapter extends cn.lightsky.infiniteindicator.indicator.RecyleAdapter {
    public BannerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        BannerTag bannerTag;
        // A recycled view already carries its BannerTag from an earlier call, so the three child
        // lookups are skipped.
        if (convertView != null) {
            bannerTag = (BannerTag) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_banner, null);
            bannerTag = new BannerTag();
            bannerTag.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rootLayout);
            bannerTag.imageView = (ImageView) convertView.findViewById(R.id.item_banner_image_view);
            bannerTag.titleView = (FontTextView) convertView.findViewById(R.id.item_banner_title);

            convertView.setTag(bannerTag);
        }
        // HomeBoxAdapter.bindBanner builds the pages from Content objects, and any other res type
        // would fail this cast.
        Content content = (Content) getItem(position).res;

        bannerTag.titleView.setText(content.getName());
        // The listener is replaced on every call, so a reused view opens the content it now shows
        // and not the one it held before.
        bannerTag.rootLayout.setOnClickListener(new ContentClickListener(this.mContext, content, Box.Type.BANNER));
        ImageLoader.loadImage(mContext, content.getCoverImage(), bannerTag.imageView, true);
        return convertView;
    }


    /**
     * Holder kept in the view's tag; its fields are set once, when the layout is inflated.
     */
    private class BannerTag {
        RelativeLayout rootLayout;
        ImageView imageView;
        FontTextView titleView;
    }


}
