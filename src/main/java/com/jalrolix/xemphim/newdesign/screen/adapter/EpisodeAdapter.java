/*
 * Binds PartOfFilm episodes to item_episode rows in a RecyclerView and reports row taps to an
 * optional listener set through setClickListener. Each bind shows the alias and the formatted
 * duration, hiding each one when it is empty. It also loads the cover image and shows a download
 * control only for episodes with a blank DRM content id.
 */
package com.jalrolix.xemphim.newdesign.screen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.DownloadView;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.model.DownloadItem;
import com.jalrolix.xemphim.network.dto.PartOfFilm;
import com.jalrolix.xemphim.ui.base.adapter.BaseRecyclerAdapter;
import com.jalrolix.xemphim.ui.base.adapter.BaseViewHolder;
import com.jalrolix.xemphim.util2.FilmNavigator;
import com.jalrolix.xemphim.util2.ImageLoader;
import com.jalrolix.xemphim.util2.StringUtils;

public class EpisodeAdapter extends BaseRecyclerAdapter<PartOfFilm, EpisodeAdapter.EpisodeViewHolder>{

    /**
     * May be null, in which case taps are ignored. The field is read at click time, so it can be
     * set or replaced after rows are bound.
     */
    private OnEpisodeClickListener clickListener;

    public EpisodeAdapter(Context context) {
        super(context);
    }

    public void setClickListener(OnEpisodeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public EpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new EpisodeViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_episode, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EpisodeViewHolder holderBase, int i) {
        // The adapter position is passed along so the click listener later receives the index the
        // row had when it was bound.
        holderBase.bind(getItem(i), i);
    }

    public class EpisodeViewHolder extends BaseViewHolder<PartOfFilm>{
        private RelativeLayout rootLayout;
        private ImageView coverImage;
        private FontTextView nameView, durationView;
        private DownloadView downloadView;

        public EpisodeViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rootLayout);
            coverImage = itemView.findViewById(R.id.ivEpisodeCover);
            nameView = itemView.findViewById(R.id.tvEpisodeName);
            durationView = itemView.findViewById(R.id.tvDuration);
            downloadView = itemView.findViewById(R.id.downloadView);
        }

        public void bind(PartOfFilm episode, int position) {

            // If the inflated layout lacks rootLayout, the row gets no click handling at all.
            if( rootLayout != null){
                // A new listener is attached on every bind, replacing the old one, so a recycled
                // row reports the episode it currently shows.
                rootLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (clickListener != null) {
                                    clickListener.onEpisodeClick(episode, position);
                                }
                            }
                        });
            }

            // INVISIBLE rather than GONE keeps the text view's space, so rows with and without an
            // alias keep the same layout.
            if(!TextUtils.isEmpty(episode.getAlias())){
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(episode.getAlias());
            } else {
                nameView.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(episode.getDuration())){
                durationView.setVisibility(View.VISIBLE);
                durationView.setText(FilmNavigator.formatDuration(EpisodeAdapter.this.getContext(), episode.getDuration()));
            } else {
                durationView.setVisibility(View.INVISIBLE);
            }
            // A null or empty cover URL loads nothing, which cancels the row's previous request
            // and shows the placeholder.
            ImageLoader.loadImage(EpisodeAdapter.this.getContext(), episode.getCoverImage(), coverImage, false);


            // The control is reset to GONE first because a recycled holder may still show it from
            // a previous episode. Only an episode with a blank DRM content id turns it back on.
            downloadView.setVisibility(View.GONE);
            if(StringUtils.isBlank(episode.getDrmContentId())){
                // The download item carries the episode id as videoId, plus the film id, cover
                // image and episode name as title.
                DownloadItem downloadItem = new DownloadItem();
                downloadItem.videoId = episode.getId();
                downloadItem.filmId = episode.getFilmId();
                downloadItem.coverImage = episode.getCoverImage();
                downloadItem.title = episode.getName();
                downloadView.setVisibility(View.VISIBLE);
                downloadView.setDownloadInfo(downloadItem);
            }

        }
    }

    /**
     * Receives the tapped episode and the position it had when its row was bound.
     */
    public interface OnEpisodeClickListener {
        void onEpisodeClick(PartOfFilm episode, int position);
    }
}
