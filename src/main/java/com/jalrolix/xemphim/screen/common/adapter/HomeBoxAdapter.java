/*
 * Adapter for the home screen's vertical list of boxes. Each row reuses one item layout and shows
 * one section chosen by the box: a banner carousel, a nested film or history list, a coming-soon
 * trailer list, or nothing. onBindViewHolder picks the section and builds the nested adapter, and
 * the bind helpers set the visibility of each section view. A scroll listener added on attach
 * tracks where the coming-soon row sits and resumes or pauses its trailer. It shares
 * comingSoonPosition, comingSoonAdapter and the stored muted flag with the bind code.
 */
package com.jalrolix.xemphim.screen.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lightsky.infiniteindicator.InfiniteIndicator;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.util2.BoxLayoutUtils;
import com.jalrolix.xemphim.util2.ImageLoader;
import com.jalrolix.xemphim.network.dto.Box;
import com.jalrolix.xemphim.network.dto.Content;
import com.jalrolix.xemphim.screen.common.SlowSmoothLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeBoxAdapter extends RecyclerView.Adapter<HomeBoxAdapter.ViewHolder> {

    private Context context;
    private List<Box> boxes;
    private LayoutType layoutType;
    private boolean allowSeeAll;
    private SeeAllListener seeAllListener;
    private ItemListener itemListener;
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * One ComingSoonAdapter is kept across binds and reused, so trailer state survives recycling
     * of the row until resetComingSoon marks it stale.
     */
    private ComingSoonAdapter comingSoonAdapter;
    /**
     * Adapter position of the coming-soon box, -1 until one is bound; the scroll listener compares
     * visible positions against it.
     */
    private int comingSoonPosition = -1;
    /**
     * First visible position recorded the last time the trailer was paused; it tells the scroll
     * listener which way the list has moved since.
     */
    private int lastFirstVisiblePosition = 0;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) layoutManager);
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int firstCompleteVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                int lastCompleteVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                // The coming-soon row is fully on screen at the top or bottom edge of the visible
                // range, so its trailer resumes.
                if (firstCompleteVisibleItemPosition == comingSoonPosition
                        || lastCompleteVisibleItemPosition == comingSoonPosition) {
                    if (comingSoonAdapter != null) {
                        comingSoonAdapter.resumeTrailer();
                    }
                } else if ((isPositionAtOrAfter(lastFirstVisiblePosition, firstVisibleItem) && firstVisibleItem > comingSoonPosition)
                        || (!isPositionAtOrAfter(lastFirstVisiblePosition, firstVisibleItem) && lastVisibleItem < comingSoonPosition)) {
                    if (comingSoonAdapter != null) {
                        comingSoonAdapter.pauseAndSavePosition();
                    }
                    lastFirstVisiblePosition = firstVisibleItem;
                }
            }
        }
    };
    /**
     * Set by resetComingSoon so that the next bind of the coming-soon box replaces
     * comingSoonAdapter with one built from that box's current contents.
     */
    private boolean comingSoonStale = false;
    /**
     * last volume state reported by the coming soon adapter
     */
    private boolean comingSoonExpanded = true;

    public HomeBoxAdapter(Context context, LayoutType layoutType, boolean allowsSeeAll) {
        this.boxes = new ArrayList<>();
        this.context = context;
        this.layoutType = layoutType;
        this.allowSeeAll = allowsSeeAll;
    }

    public Box getItem(int position) {
        return boxes.get(position);
    }

    @Override
    public int getItemCount() {
        return boxes.size();
    }

    /**
     * Every row uses the single default view type, so every box reuses the same item_box_home
     * holder.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Added here and removed on detach, so the listener follows whichever RecyclerView this
        // adapter is attached to.
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(scrollListener);
    }

    private RecyclerView.ItemDecoration getItemDecoration() {
        // Created once and shared by every nested RecyclerView; its spacing is the horizontal
        // margin, which SpacingDecoration halves per side.
        if (itemDecoration == null) {
            int spacing = BoxLayoutUtils.getHorizontalMargin(context);
            itemDecoration = new SpacingDecoration(spacing);
        }
        return itemDecoration;
    }

    /**
     * After this call, the next bind creates a fresh ComingSoonAdapter and passes true to both
     * muted setters.
     */
    public void resetComingSoon() {
        this.comingSoonStale = true;
        this.comingSoonExpanded = true;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemRoot = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_box_home, parent, false);
        return new ViewHolder(itemRoot);
    }

    public void setSeeAllListener(SeeAllListener seeAllListener) {
        this.seeAllListener = seeAllListener;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // A null box returns without touching the holder's views.
        Box box = getItem(position);
        if (box == null) {
            return;
        } else if (box.getId() != null && box.getId().equals("film_history")) {
            bindBoxAdapter(holder, box, new HistoryAdapter(context, box.getContents(),
                    BoxLayoutUtils.getBannerWidth(context)));
            return;
        } else if (box.getType() != null) {
            if (box.getType() == Box.Type.BANNER) {
                bindBanner(holder, box);
            } else if (box.getType() == Box.Type.RATE) {
                // rate boxes are not bound; their sections are hidden
                hideSections(holder);
            } else if (box.getType() == Box.Type.COMING_SOON) {

                // Recorded on each bind so that the scroll listener tracks where the row currently
                // is.
                comingSoonPosition = position;
                // The listener is set only when the adapter is created. Its callbacks read
                // itemListener at call time, so a later setItemListener still takes effect.
                if (comingSoonAdapter == null || comingSoonStale) {
                    comingSoonStale = false;
                    comingSoonAdapter = new ComingSoonAdapter(context, box.getContents());
                    comingSoonAdapter.setListener(new ComingSoonAdapter.ComingSoonListener() {
                        @Override
                        public void onWatchLaterClick(Content content) {
                            if (itemListener != null) {
                                itemListener.onContentClicked(content);
                            }
                        }

                        @Override
                        public void onPlayTrailerClick(Content content) {
                            if (itemListener != null) {
                                itemListener.onContentToggled(content);
                            }
                        }

                        @Override
                        public void onVolumeChanged(boolean muted) {
                            // The reported muted value is stored so the next bind applies it
                            // again, even to a recycled row.
                            comingSoonExpanded = muted;
                        }
                    });
                }
                // The same stored flag drives both the adapter's muted state and its trailer's
                // muted state.
                comingSoonAdapter.setMuted(comingSoonExpanded);
                comingSoonAdapter.setTrailerMuted(comingSoonExpanded);
                bindComingSoon(holder, box, comingSoonAdapter);
            } else {
                int boxItemWidth = BoxLayoutUtils.getLargeItemWidth(context);
                bindBoxAdapter(holder, box, new FilmAdapter(context, box.getContents(),
                        boxItemWidth, allowSeeAll));
            }
        } else {
            // A box with no type falls back to the same film list as a type not matched above.
            int boxItemWidth = BoxLayoutUtils.getLargeItemWidth(context);
            bindBoxAdapter(holder, box, new FilmAdapter(context, box.getContents(),
                    boxItemWidth, allowSeeAll));
        }
    }

    /**
     * Needs a non-null contents list. If the list is empty, every section of the holder is
     * hidden.
     */
    private void bindComingSoon(ViewHolder holder, Box box, ComingSoonAdapter adapter) {
        if (!box.getContents().isEmpty()) {
            holder.imvSeeAll.setVisibility(View.GONE);
            holder.mViewPagerLayout.setVisibility(View.GONE);
            holder.mRecyclerView.setVisibility(View.VISIBLE);
            holder.mRecyclerView.setPadding(0, 0, 0, 0);
            holder.mRecyclerView.setNestedScrollingEnabled(false);
            holder.mTitleTv.setVisibility(View.VISIBLE);
            holder.footerView.setVisibility(View.GONE);
            // The title joins the coming-soon label and the first content's name; the list was
            // checked as non-empty just above.
            holder.mTitleTv.setText(context.getString(R.string.comming_soon_title) + " "
                    + box.getContents().get(0).getName());
            holder.mRecyclerView.setAdapter(adapter);
        } else {
            hideSections(holder);
        }


    }

    private void hideSections(ViewHolder holder) {
        holder.imvSeeAll.setVisibility(View.GONE);
        holder.mViewPagerLayout.setVisibility(View.GONE);
        holder.mRecyclerView.setVisibility(View.GONE);
        holder.mTitleTv.setVisibility(View.GONE);
        holder.footerView.setVisibility(View.GONE);
    }

    private void bindBoxAdapter(ViewHolder holder, Box box, RecyclerView.Adapter adapter) {

        // The see-all icon and click handler are set only when allowSeeAll is false and the box is
        // not the history box. The click passes the box id and name to seeAllListener if one is
        // set.
        if (!allowSeeAll && (box.getId() == null || !box.getId().equals("film_history"))) {
            holder.imvSeeAll.setVisibility(View.VISIBLE);
            holder.mSeeAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (seeAllListener != null) {
                        seeAllListener.onSeeAllClicked(box.getId(), box.getName());
                    }
                }
            });
        } else {
            holder.imvSeeAll.setVisibility(View.GONE);
        }

        holder.mViewPagerLayout.setVisibility(View.GONE);
        holder.mRecyclerView.setVisibility(View.VISIBLE);
        // History rows start flush with the edge, while other lists get the screen margin as left
        // padding.
        if (adapter instanceof HistoryAdapter) {
            holder.mRecyclerView.setPadding(0, 0, 0, 0);
        } else {
            holder.mRecyclerView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.screen_margin), 0, 0, 0);
        }
        holder.mRecyclerView.setNestedScrollingEnabled(false);
        holder.mTitleTv.setVisibility(View.VISIBLE);
        holder.footerView.setVisibility(View.GONE);
        holder.mTitleTv.setText(box.getName());

        RecyclerView.LayoutManager layoutManager = createLayoutManager(layoutType, box.getType());
        holder.mRecyclerView.setLayoutManager(layoutManager);
        holder.mRecyclerView.setAdapter(adapter);

        // Removing the shared decoration first stops a rebound RecyclerView from holding it twice,
        // which would sum its offsets twice.
        holder.mRecyclerView.removeItemDecoration(getItemDecoration());
        holder.mRecyclerView.addItemDecoration(getItemDecoration());
        // Only FilmAdapter asks for more items; the callback hands back that adapter and the box
        // id so the listener can load into it.
        if (adapter instanceof FilmAdapter) {
            ((FilmAdapter) adapter).setLoadMoreListener(new FilmAdapter.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (itemListener != null) {
                        itemListener.onMoreClicked(adapter, box.getId());
                    }
                }
            });
        }
    }

    /**
     * Shows only the pager and the footer. An empty or null content list returns after the
     * visibility changes, before the indicator is given pages.
     */
    private void bindBanner(final ViewHolder holder, Box box) {
        holder.imvSeeAll.setVisibility(View.GONE);
        holder.mViewPagerLayout.setVisibility(View.VISIBLE);
        holder.mRecyclerView.setVisibility(View.GONE);
        holder.mTitleTv.setVisibility(View.GONE);

        holder.footerView.setVisibility(View.VISIBLE);

        List<Content> contents = box.getContents();
        if (contents == null || contents.size() == 0)
            return;

        //limit max banner to 5
        int size = contents.size();
        // With 8 contents, size becomes 5 and only the first five become pages.
        if (size > 5)
            size = 5;

        // BannerAdapter casts each page's res back to Content, so the pages are built from the
        // Content objects themselves.
        List<cn.lightsky.infiniteindicator.Page> indicatorList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            Content c = contents.get(i);
            indicatorList.add(new cn.lightsky.infiniteindicator.Page(c.getName(), c,
                    new cn.lightsky.infiniteindicator.OnPageClickListener() {
                @Override
                public void onPageClick(int position, cn.lightsky.infiniteindicator.Page item) {

                }
            }));
        }

        // A new BannerAdapter and image loader are set on each bind, before notifyDataChange
        // pushes the page list.
        holder.mIndicator.setRecyleAdapter(new BannerAdapter(context));
        holder.mIndicator.setImageLoader(new BannerImageLoader());
        holder.mIndicator.notifyDataChange(indicatorList);
        holder.mIndicator.setScrollDurationFactor(1);
        holder.mIndicator.setInterval(10 * 1000);

        // Each page selection, and each change to the drag or idle state, sets the scroll duration
        // factor back to 1, the value set above.
        holder.mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                holder.mIndicator.setScrollDurationFactor(1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    holder.mIndicator.setScrollDurationFactor(1);
                } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    holder.mIndicator.setScrollDurationFactor(1);
                }
            }
        });
    }

    private RecyclerView.LayoutManager createLayoutManager(LayoutType layoutType, Box.Type boxType) {
        // GRID uses a column count chosen per box type; any other layout type gets a horizontal,
        // non-reversed SlowSmoothLinearLayout.
        if (layoutType == LayoutType.GRID) {
            return new GridLayoutManager(context,
                    BoxLayoutUtils.getColumnCount(context, boxType));
        } else {
            return new SlowSmoothLinearLayout(context, LinearLayoutManager.HORIZONTAL, false);
        }
    }

    /**
     * Replaces the contents in place, and a null list leaves it empty; unlike clearBoxes, this
     * method sends no change notification.
     */
    public void setBoxes(List<Box> boxes) {
        this.boxes.clear();
        if (boxes != null) {
            this.boxes.addAll(boxes);
        }
    }

    public void clearBoxes() {
        this.boxes.clear();
        notifyDataSetChanged();
    }

    public enum LayoutType {
        /**
         * Show boxes horizontally
         */
        HORIZONTAL_SCROLL,
        /**
         * Show boxes in grid
         */
        GRID
    }

    /**
     * True when position is at or after against. The scroll listener calls it with the last
     * recorded first visible position to tell a downward scroll from an upward one.
     */
    private boolean isPositionAtOrAfter(int against, int position) {
        return position >= against;
    }

    public interface ItemListener {
        void onMoreClicked(RecyclerView.Adapter adapter, String id);

        void onContentClicked(Content content);

        void onContentToggled(Content content);
    }

    public interface SeeAllListener {
        void onSeeAllClicked(String boxId, String boxName);
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor, through
     * HomeBoxAdapter$ViewHolder_ViewBinding.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.box_common_see_all)
        View mSeeAllView;
        @BindView(R.id.imv_see_all)
        ImageView imvSeeAll;
        @BindView(R.id.box_common_title_tv)
        FontTextView mTitleTv;
        @BindView(R.id.box_common_rv)
        RecyclerView mRecyclerView;
        @BindView(R.id.box_common_pager_rl)
        RelativeLayout mViewPagerLayout;
        @BindView(R.id.item_banner_pager_indicator)
        InfiniteIndicator mIndicator;
        @BindView(R.id.item_box_home_recycler_view_container)
        LinearLayout mRecyclerViewContainer;
        @BindView(R.id.rlItemBox)
        RelativeLayout rlItemBox;
        @BindView(R.id.box_common_footer)
        View footerView;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Image loader handed to the indicator; it loads only String sources and ignores any other
     * object.
     */
    public class BannerImageLoader implements cn.lightsky.infiniteindicator.ImageLoader {

        @Override
        public void load(Context context, ImageView targetView, Object infoBaner) {
            if (infoBaner instanceof String) {
                ImageLoader.loadImage(context, (String) infoBaner, targetView, true);
            }
        }
    }
}
