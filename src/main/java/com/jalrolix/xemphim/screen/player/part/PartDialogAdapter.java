/*
 * Shows one season's parts as a row of cards inside the part dialog. Each bind loads the cover
 * image, then sets the name and the formatted duration. The card title is white when the part id
 * matches the current part and grey otherwise. Tapping a card dismisses the shared
 * PartDialogFragment and then passes the part's id and name to the EpisodeSelectListener. The
 * dialog's Activity is used as the context for image loading and duration formatting. A positive
 * item width fixes every card to that width.
 */
package com.jalrolix.xemphim.screen.player.part;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.screen.player.EpisodeSelectListener;
import com.jalrolix.xemphim.util2.FilmNavigator;
import com.jalrolix.xemphim.util2.ImageLoader;
import com.jalrolix.xemphim.network.dto.PartOfFilm;

import java.util.List;

public class PartDialogAdapter extends RecyclerView.Adapter<PartDialogAdapter.ViewHolder> {

    private List<PartOfFilm> parts;
    /**
     * Id of the part now playing; it is compared case-insensitively against each part's id to
     * choose the highlight.
     */
    private String selectedPartId;
    /**
     * Card width in pixels; zero or less keeps the width given by the item layout.
     */
    private int itemWidth;
    private EpisodeSelectListener playerListener;
    private PartDialogFragment dialog;

    public PartDialogAdapter(PartDialogFragment dialog, List<PartOfFilm> parts,
                             String selectedPartId, int width, EpisodeSelectListener listener) {
        this.parts = parts;
        this.dialog = dialog;
        this.itemWidth = width;
        this.selectedPartId = selectedPartId;
        this.playerListener = listener;

    }

    @Override
    public int getItemCount() {
        return parts.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PartOfFilm part = parts.get(position);
        // A null entry is skipped before any view is touched, so no text, colour or click listener
        // is set for that position.
        if (part == null) return;
        ImageLoader.loadImage(dialog.getActivity(), part.getCoverImage(), holder.mImageView, true);
        holder.mTitleTextView.setText(part.getName());

        String durationString = FilmNavigator.formatDuration(dialog.getActivity(), part.getDuration());
        // When formatDuration returns null, the duration text is cleared.
        if (durationString != null) {
            holder.mDurationTextView.setText(durationString);
        } else {
            holder.mDurationTextView.setText("");
        }

        // equalsIgnoreCase returns false for a null argument, so a null selectedPartId leaves
        // every title grey.
        if (part.getId().equalsIgnoreCase(selectedPartId)) {
            // Both branches set a colour because holders are recycled, and a reused card must not
            // keep an earlier white highlight.
            holder.mTitleTextView.setTextColor(Color.WHITE);
        } else {
            holder.mTitleTextView.setTextColor(Color.parseColor("#999999"));
        }

        // Only the maximum is set here; the bar's progress value is not touched in this adapter.
        holder.mProgressBar.setMax(100);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed first and the listener is called after it. The listener
                // receives the part id, the part name and true.
                dialog.dismiss();
                playerListener.selectEpisode(part.getId(), part.getName(), true);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_part_film_dialog, parent, false);
        // Replacing the layout params sets the card's width to itemWidth and lets its height wrap
        // its content.
        if (itemWidth > 0) {
            v.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new ViewHolder(v);
    }

    /**
     * The four fields are filled by ButterKnife.bind in the constructor and stay null until that
     * call.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_film_iv)
        public ImageView mImageView;

        @BindView(R.id.item_film_title_tv)
        public FontTextView mTitleTextView;

        @BindView(R.id.item_film_duration_tv)
        public FontTextView mDurationTextView;

        @BindView(R.id.item_film_progress)
        public ProgressBar mProgressBar;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }


    }
}
