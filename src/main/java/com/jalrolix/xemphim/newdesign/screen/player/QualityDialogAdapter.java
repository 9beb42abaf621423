/*
 * Lists TrackDTO qualities, one row per track, each with a title and a check mark driven by the
 * track's checked flag. A row click first reports the track and its position to the listener. It
 * then moves the checked flag to that row and rebinds every row. The selection is stored on the
 * TrackDTO objects themselves rather than in the adapter.
 */
package com.jalrolix.xemphim.newdesign.screen.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.ui.base.adapter.BaseRecyclerAdapter;
import com.jalrolix.xemphim.ui.base.adapter.BaseViewHolder;
import com.jalrolix.xemphim.network.dto.TrackDTO;

public class QualityDialogAdapter extends BaseRecyclerAdapter<TrackDTO, QualityDialogAdapter.ItemHolder> {
    private OnQualityClickListener listener;

    public QualityDialogAdapter(Context context) {
        super(context);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_quality_dialog, viewGroup, false);
        return new ItemHolder(rootView);
    }

    public void setListener(OnQualityClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ItemHolder itemHolder, int i) {
        itemHolder.bind(getItem(i), i);
    }

    /**
     * A non-static inner class, so each row can reach the adapter's listener and
     * setSelectedPosition.
     */
    public class ItemHolder extends BaseViewHolder<TrackDTO> {
        @BindView(R.id.rootView)
        ConstraintLayout rootView;
        @BindView(R.id.tvTitle)
        FontTextView tvTitle;
        @BindView(R.id.ivCheck)
        ImageView ivCheck;

        public ItemHolder(View view) {
            super(view);
        }

        public void bind(final TrackDTO trackDTO, final int position) {
            // The title is the text after the first "x" plus "p", so "1280x720" shows "720p". A
            // value without "x" is shown as it is, and an empty or null value leaves the text
            // unchanged.
            if (!TextUtils.isEmpty(trackDTO.getResolution())) {
                if (trackDTO.getResolution().contains("x")) {
                    String resolution = trackDTO.getResolution().substring(trackDTO.getResolution().indexOf("x") + 1);
                    tvTitle.setText(resolution + "p");

                } else {
                    tvTitle.setText(trackDTO.getResolution());
                }
            }

            if (trackDTO.isChecked()) {
                ivCheck.setVisibility(View.VISIBLE);
            } else {
                ivCheck.setVisibility(View.GONE);
            }

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a click does nothing and the check mark does not move.
                    if (listener != null) {
                        listener.onQualityClick(trackDTO, position);
                        // Uses the position captured when this row was bound.
                        setSelectedPosition(position);
                    }
                }
            });
        }
    }

    /**
     * An out-of-range position leaves every flag unchanged. Every row is rebound, so the check
     * mark leaves the row that had it.
     */
    private void setSelectedPosition(int position) {
        if (position >= 0 && position < getItemCount()) {
            for (int i = 0; i < getItemCount(); i++) {
                if (i == position) {
                    getItem(i).setChecked(true);
                } else {
                    getItem(i).setChecked(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    public interface OnQualityClickListener {
        void onQualityClick(TrackDTO trackDTO, int position);
    }

}
