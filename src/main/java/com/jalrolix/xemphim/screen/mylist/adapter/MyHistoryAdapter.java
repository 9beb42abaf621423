/*
 * Binds history Content items to rows of the item_list_film layout, showing cover, name, duration
 * and a watched-progress bar. The list and presenter are held by reference, and the adapter only
 * reads the list. Each row's delete control calls the presenter with the item id and its bound
 * position. A row tap opens the film detail screen through openContent. editMode only decides
 * whether the delete control is visible, and takes effect on the next bind.
 */
package com.jalrolix.xemphim.screen.mylist.adapter;

import android.content.DialogInterface;
import android.os.Bundle;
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
import com.jalrolix.xemphim.network.dto.Box;
import com.jalrolix.xemphim.network.dto.Content;
import com.jalrolix.xemphim.screen.mylist.MyListPresenterImpl;
import com.jalrolix.xemphim.util2.DialogUtils;
import com.jalrolix.xemphim.util2.FilmNavigator;
import com.jalrolix.xemphim.util2.ImageLoader;
import com.jalrolix.xemphim.util2.NetworkUtils;
import com.jalrolix.xemphim.util2.StringUtils;

import java.util.List;

public class MyHistoryAdapter extends RecyclerView.Adapter<MyHistoryAdapter.ViewHolder> {

    private MyListPresenterImpl presenter;
    private List<Content> items;
    /**
     * Changed through setEditMode; callers must also notify the adapter, since only
     * onBindViewHolder reads it.
     */
    private boolean editMode;

    public MyHistoryAdapter(MyListPresenterImpl presenter, Box box, List<Content> lstContent, int type) {
        this.items = lstContent;
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public MyHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_film, viewGroup, false);
        return new ViewHolder(view);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Content content = items.get(position);
        // Null entries are skipped without touching the row's views.
        if (content == null) {
            return;
        }
        ImageLoader.loadImage(presenter.getViewContext(), content.getCoverImage(), holder.mImageView, true);
        holder.mTitleTextView.setText(content.getName());
        String duration = content.getDuration();
        // The helper's result is not used; the raw duration is shown.
        StringUtils.passThrough(duration);
        holder.mDurationTv.setText(duration);
        holder.mProgressBar.setVisibility(View.VISIBLE);
        // With a max of 100 the percent value maps straight onto the bar; the cast drops any
        // fraction, so 42.7 shows as 42.
        holder.mProgressBar.setMax(100);
        holder.mProgressBar.setProgress((int) content.getDurationPercent());

        if (editMode) {
            holder.mDeleteView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the control's space, so the row layout does not
            // shift when edit mode is toggled.
            holder.mDeleteView.setVisibility(View.INVISIBLE);
        }

        holder.mDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the one captured at bind time; after HistoryFragment removes an item
                // and calls notifyDataSetChanged, every row is bound again and gets its new
                // position.
                presenter.deleteHistory2(content.getId(), position);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openContent(content);
            }
        });

        // The id is stored under a resource-id key so it can be read back from the row view.
        holder.itemView.setTag(R.string.tag_key_id, content.getId());
    }

    private void openContent(Content content) {
        // Content without a type shows an error dialog with an empty title, and its OK button only
        // closes the dialog.
        if (content == null || content.getType() == null) {
            DialogUtils.showConfirmDialog(presenter.getViewContext(),
                    "",
                    presenter.getViewContext().getString(R.string.msg_content_error),
                    presenter.getViewContext().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
            return;
        } else {
            // Navigation is skipped when DialogUtils reports the presenter's context as no longer
            // alive.
            if (!DialogUtils.isActivityAlive(presenter.getViewContext())) {
                return;
            }

            // The detail screen receives the title, the cover URL, the parent id as group_id, and
            // the item id.
            Bundle bundle = new Bundle();
            bundle.putString("title", content.getName());
            bundle.putString("cover_image_url", content.getCoverImage());
            bundle.putString("group_id", content.getParentId());
            bundle.putString("id", content.getId());

            FilmNavigator.openFilmDetail(presenter.getViewContext(), bundle);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_film_iv)
        public ImageView mImageView;

        @BindView(R.id.item_film_title_tv)
        public FontTextView mTitleTextView;

        @BindView(R.id.item_film_duration_tv)
        public FontTextView mDurationTv;

        @BindView(R.id.item_film_progress)
        public ProgressBar mProgressBar;

        @BindView(R.id.item_film_delete_iv)
        public View mDeleteView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding goes through MyHistoryAdapter$ViewHolder_ViewBinding, which fills the five
            // fields below.
            ButterKnife.bind(this, itemView);
        }
    }

}
