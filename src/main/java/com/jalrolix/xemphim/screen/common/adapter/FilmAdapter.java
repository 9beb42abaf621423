/*
 * Shows film tiles with a cover, a title, an optional price and a free badge; tapping a tile opens
 * the content through ContentClickListener. A scroll listener added when the adapter is attached
 * asks LoadMoreListener for the next page near the end of the list. The loading and hasMore flags
 * control when a request may be made.
 */
package com.jalrolix.xemphim.screen.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.network.dto.Box;
import com.jalrolix.xemphim.network.dto.Content;
import com.jalrolix.xemphim.screen.home.click.ContentClickListener;
import com.jalrolix.xemphim.util2.ImageLoader;
import com.jalrolix.xemphim.util2.StringUtils;

import java.util.List;

/**
 * Adapter for film tiles that asks for more items near the end of the list. The loading flag
 * blocks repeat requests until appendContents or onLoadMoreFailed clears it.
 */
public class FilmAdapter extends RecyclerView.Adapter<FilmAdapter.ViewHolder> {

    private Context context;
    private List<Content> contents;
    /**
     * The price is shown only when this is true and the content has a non-empty price.
     */
    private boolean showPrice;
    private LoadMoreListener loadMoreListener;
    /**
     * Only stored and returned; nothing here adds a footer row.
     */
    private boolean showFooter = false;
    /**
     * Set to false by the caller when no pages are left, which stops further requests.
     */
    private boolean hasMore = true;
    private boolean loading = false;
    /**
     * Any value of 0 or less keeps the width from the layout file.
     */
    private int itemWidth;
    /**
     * Kept so onDetachedFromRecyclerView can remove the same listener it added.
     */
    private RecyclerView.OnScrollListener scrollListener;

    public FilmAdapter(Context context, List<Content> contents, int itemWidth, boolean showPrice) {
        this.contents = contents;
        this.context = context;
        this.itemWidth = itemWidth;
        this.showPrice = showPrice;
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The manager is read once at attach time, so it must be set on the RecyclerView before
        // this adapter.
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The GridLayoutManager check must come first, because GridLayoutManager extends
                // LinearLayoutManager and would otherwise take the linear branch.
                if (layoutManager instanceof GridLayoutManager) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Only scrolls with a positive dy count, so a list that scrolls horizontally
                    // never asks for more.
                    if (dy > 0) {
                        //check for scroll down
                        if (hasMore && !loading) {
                            Logger2.logDebugTagged("minhpc", "FilmAdapter mIsLoading===" + loading);
                            int visibleItemCount, totalItemCount, pastVisiblesItems;
                            visibleItemCount = layoutManager.getChildCount();
                            totalItemCount = layoutManager.getItemCount();
                            pastVisiblesItems = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                            // Triggers once the last row is in view; e.g. 20 items, first visible
                            // position 14 and 6 children on screen gives 20 >= 20.
                            if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                                loading = true;
                                // loadMoreListener must be set before the user can scroll this
                                // far; loading is set first so scroll events until the reply do
                                // not ask again.
                                loadMoreListener.onLoadMore();
                                Logger2.logDebugTagged("minhpc", "FilmAdapter loadmore mIsLoading===" + loading);
                            }
                        }
                    }
                } else if (layoutManager instanceof LinearLayoutManager) {
                    if (dy > 0) {
                        if (!loading && hasMore) {
                            int totalItemCount = layoutManager.getItemCount(); //lấy tổng số item
                            int lastItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition(); //lấy item cuối đc hiển thị trên màn hình
                            // nếu trùng khớp thì load thêm
                            if (totalItemCount <= (lastItem + 12)) {
                                loading = true;
                                loadMoreListener.onLoadMore();
                            }
                        }
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(scrollListener);
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_film, parent, false);
        if (itemWidth > 0)
            view.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new ViewHolder(view);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public boolean isShowFooter() {
        return showFooter;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        Content content = contents.get(position);
        // A null entry returns early and leaves the recycled holder showing whatever it showed
        // before.
        if (content == null) return;
        holder.mTitleTextView.setText(content.getName());
        ImageLoader.loadImage(context, content.getCoverImage(), holder.mImageView, true);
        holder.itemView.setOnClickListener(new ContentClickListener(context, content, Box.Type.FILM));

        // price
        if (showPrice && !TextUtils.isEmpty(content.getPrice())) {
            holder.mPriceTextView.setVisibility(View.VISIBLE);
            holder.mPriceTextView.setText(StringUtils.formatPrice(content.getPrice()));
        } else {
            holder.mPriceTextView.setVisibility(View.GONE);
        }

        //is free
        if (content.getIsFree() == 1) {
            holder.ivFree.setVisibility(View.VISIBLE);
        } else holder.ivFree.setVisibility(View.GONE);
    }

    public void appendContents(List<Content> cs) {
        if (contents != null) {
            // The start index is taken before adding; e.g. 20 items plus 10 new ones notifies
            // positions 20 to 29.
            int insertStart = getItemCount();
            // New items go into the same list object the constructor received.
            contents.addAll(cs);
            notifyItemRangeInserted(insertStart, cs.size());
        }
        // loading is cleared even when contents is null, so a later scroll can ask again.
        loading = false;
        Logger2.logDebugTagged("minhpc", "mIsLoading = false");
    }

    /**
     * Clears loading after a failed page, so the next scroll can ask again.
     */
    public void onLoadMoreFailed() {
        loading = false;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_film_iv)
        ImageView mImageView;
        @BindView(R.id.item_film_title_tv)
        FontTextView mTitleTextView;
        @BindView(R.id.item_film_price_tv)
        FontTextView mPriceTextView;
        @BindView(R.id.iv_free)
        ImageView ivFree;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
