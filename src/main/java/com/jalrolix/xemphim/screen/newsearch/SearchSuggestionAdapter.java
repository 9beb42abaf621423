/*
 * Shows search suggestions as rows of a RecyclerView, one row per item from the base adapter.
 * onCreateViewHolder inflates the trend-search row layout, and onBindViewHolder hands the item and
 * its position to the holder's bind. bind sets the text and a fixed search icon, then attaches two
 * click handlers. The arrow reports only the suggestion text; the row reports the whole item and
 * its position. Both go to one optional listener, read when the click happens, so it can be set or
 * replaced after rows are bound.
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
import com.jalrolix.xemphim.ui.base.adapter.BaseRecyclerAdapter;
import com.jalrolix.xemphim.ui.base.adapter.BaseViewHolder;
import com.jalrolix.xemphim.network.dto.SearchSuggestionDTO;

public class SearchSuggestionAdapter extends
        BaseRecyclerAdapter<SearchSuggestionDTO, SearchSuggestionAdapter.SearchSuggestionViewHolder> {
    /**
     * Stays null until setListener is called; clicks are ignored while it is null.
     */
    private SearchSuggestionListener listener;


    public interface SearchSuggestionListener {
        void onSuggestionClick(SearchSuggestionDTO trendDTO, int position);


        void onArrowClick(String text);
    }

    public void setListener(SearchSuggestionListener itemClickListener) {
        this.listener = itemClickListener;
    }

    public SearchSuggestionAdapter(Context context) {
        super(context);
    }

    @Override
    public SearchSuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchSuggestionViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_trend_search, parent,
                false));
    }

    @Override
    public void onBindViewHolder(SearchSuggestionViewHolder holder, int position) {
        holder.bind(getItem(position), position);
    }

    public class SearchSuggestionViewHolder extends BaseViewHolder<SearchSuggestionDTO> {
        private FontTextView titleText;
        private RelativeLayout rootView;
        private ImageView arrowIcon, historyIcon;

        public SearchSuggestionViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);
            titleText = itemView.findViewById(R.id.item_trend_tv);
            historyIcon = itemView.findViewById(R.id.iv_history);
            arrowIcon = itemView.findViewById(R.id.iv_arrow);
        }

        /**
         * Runs on every bind, so a recycled holder gets new click handlers that capture this item,
         * replacing those of the item it showed before.
         */
        public void bind(final SearchSuggestionDTO dto, final int position) {
            // Null or empty text still sets an empty string, so a recycled row never keeps the
            // previous suggestion's text.
            if (!TextUtils.isEmpty(dto.getText())) {
                titleText.setText(dto.getText());
            } else {
                titleText.setText("");
            }
            historyIcon.setBackgroundResource(R.drawable.ic_search_grey);
            arrowIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onArrowClick(dto.getText());
                    }
                }
            });
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The position is the one given at bind time, not looked up again when the
                        // click happens.
                        listener.onSuggestionClick(dto, position);
                    }
                }
            });
        }
    }
}
