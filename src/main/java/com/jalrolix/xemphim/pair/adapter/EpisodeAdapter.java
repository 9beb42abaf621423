/*
 * Lists a film's parts in a RecyclerView. Each row is inflated from item_pair_episode, its views
 * are looked up once in the holder, and bind fills the cover, name and formatted duration from the
 * part at that position. A tap goes to the ProgressListener given at construction with the row's
 * current adapter position, not the part itself, so the listener must index the same list that was
 * passed in.
 */
package com.jalrolix.xemphim.pair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.network.dto.PartOfFilm;
import com.jalrolix.xemphim.pairing.ProgressListener;
import com.jalrolix.xemphim.ui.base.adapter.BaseRecyclerAdapter;
import com.jalrolix.xemphim.ui.base.adapter.BaseViewHolder;
import com.jalrolix.xemphim.util2.FilmNavigator;
import com.jalrolix.xemphim.util2.ImageLoader;

import java.util.List;

/**
 * The film's parts in EposideActivity, to send one to the paired TV: cover, name and duration; a
 * tap reports the row's index through onPlayProgress.
 */
public class EpisodeAdapter extends BaseRecyclerAdapter<PartOfFilm, EpisodeAdapter.PartViewHolder> {

    private ProgressListener listener;

    public EpisodeAdapter(Context context, List<PartOfFilm> parts, ProgressListener listener) {
        super(context);
        this.listener = listener;
        // Runs after the listener is set, and hands the list to the base adapter, which getItem
        // reads.
        setData(parts);
    }

    @NonNull
    @Override
    public PartViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the RecyclerView so layout params apply, but not attached, because
        // RecyclerView attaches rows itself.
        return new PartViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_pair_episode, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PartViewHolder holder, int i) {
        holder.bind(getItem(i));
    }

    public class PartViewHolder extends BaseViewHolder<PartOfFilm> {
        /**
         * Looked up once per holder, so bind does no view lookups when rows are recycled.
         */
        private ImageView coverView;
        private TextView nameView, durationView;

        public PartViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.ivPartCover);
            nameView = itemView.findViewById(R.id.tvPartName);
            durationView = itemView.findViewById(R.id.tvPartDuration);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is -1 while a row is being removed or is not yet laid out, and
                    // the tap is ignored then. A null listener also makes taps do nothing.
                    if (listener != null && getAdapterPosition() != -1) {
                        listener.onPlayProgress(getAdapterPosition());
                    }
                }
            });
        }

        public void bind(PartOfFilm part) {
            ImageLoader.loadImage(getContext(), part.getCoverImage(), coverView, false);
            nameView.setText(part.getName());
            durationView.setText(FilmNavigator.formatDuration(getContext(), part.getDuration()));
        }
    }
}
