/*
 * Shows stored search keywords as rows of a recycler list. setData on the base adapter fills the
 * items, onCreateViewHolder inflates a row, and onBindViewHolder passes the entry at that position
 * to HistoryViewHolder.bind. bind sets the text and icon and installs two click handlers. Both
 * handlers read the adapter's listener field when clicked, not when bound, so a listener set after
 * the rows are drawn still receives clicks; with none set, clicks do nothing.
 */
package com.jalrolix.xemphim.screen.newsearch;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.network.dto.SuggestionHistory;
import com.jalrolix.xemphim.ui.base.adapter.BaseRecyclerAdapter;
import com.jalrolix.xemphim.ui.base.adapter.BaseViewHolder;

/**
 * The search history list: one item_trend_search row per stored keyword. A row click hands on the
 * whole entry and its position; the arrow hands on only the keyword.
 */
public class SearchHistoryAdapter extends
        BaseRecyclerAdapter<SuggestionHistory, SearchHistoryAdapter.HistoryViewHolder> {
    /**
     * Shared by every row's click handlers; it may stay null, and then clicks are ignored.
     */
    private OnHistoryClickListener listener;

    public interface OnHistoryClickListener {
        void onHistoryItemClick(SuggestionHistory data, int position);

        void onKeywordArrowClick(String keyword);
    }

    public SearchHistoryAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces any earlier listener; passing null also turns clicks off for rows already on
     * screen.
     */
    public void setOnItemClickListener(OnHistoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are built for it.
        return new HistoryViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_trend_search, parent,
                false));
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        // getItem reads the base adapter's list, so position must be below getItemCount.
        holder.bind(getItem(position), position);
    }

    public class HistoryViewHolder extends BaseViewHolder<SuggestionHistory> {
        private FontTextView titleText;
        private RelativeLayout rootView;
        private ImageView arrowIcon, historyIcon;

        /**
         * These fields carry no binding annotations, so they are set here with findViewById.
         */
        public HistoryViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);
            titleText = itemView.findViewById(R.id.item_trend_tv);
            historyIcon = itemView.findViewById(R.id.iv_history);
            arrowIcon = itemView.findViewById(R.id.iv_arrow);
        }

        public void bind(final SuggestionHistory history, final int position) {
            // A null or empty keyword leaves the text as it is, so the row keeps whatever text it
            // last showed.
            if (!TextUtils.isEmpty(history.getKeyword())) {
                titleText.setText(history.getKeyword());
            }
            historyIcon.setBackgroundResource(R.drawable.ic_search_grey);
            // Each bind sets new listeners, replacing those left by the entry a recycled row
            // showed before.
            arrowIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Only the keyword string is passed on, and it may be null or empty.
                        listener.onKeywordArrowClick(history.getKeyword());
                    }
                }
            });
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onHistoryItemClick(history, position);
                    }
                }
            });
        }
    }
}
