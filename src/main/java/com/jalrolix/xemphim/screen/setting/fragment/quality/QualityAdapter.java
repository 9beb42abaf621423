/*
 * Shows the quality choices as rows, puts a check icon on the one selected row, and saves the
 * user's pick to preferences. The first selection comes from the stored quality setting, shifted
 * by one because row 0 of the list is the auto choice. Tapping a row moves selectedIndex, stores
 * the row index minus one and redraws every row. Each bind then sets every Quality's selected flag
 * again from selectedIndex.
 */
package com.jalrolix.xemphim.screen.setting.fragment.quality;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.network.dto.AppSettings.Quality;
import com.jalrolix.xemphim.util.AppPreferences;

import java.util.List;

public class QualityAdapter extends RecyclerView.Adapter<QualityAdapter.ViewHolder> {
    /**
     * Row index of the checked entry in qualities, and the only source of which row is selected,
     * since each bind rewrites every Quality's selected flag from it.
     */
    private int selectedIndex;
    private List<Quality> qualities;
    private QualitySelectFragment fragment;

    public QualityAdapter(QualitySelectFragment fragment, List<Quality> qualities) {
        this.fragment = fragment;
        this.qualities = qualities;
        // Row 0 is "auto"; a stored index shifts by one to skip it
        int qualitySettings = AppPreferences.getSettingQuality(fragment.getViewContext());
        // Example: a stored -1 (or any negative value) maps to row 0, the auto row, and a stored 2
        // maps to row 3.
        this.selectedIndex = qualitySettings < 0 ? 0 : qualitySettings + 1;
    }

    @Override
    public int getItemCount() {
        return qualities.size();
    }

    @Override
    public QualityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quality, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QualityAdapter.ViewHolder holder, final int position) {
        Quality quality = qualities.get(position);
        quality.setSelected(position == selectedIndex);

        holder.mImageView.setVisibility(View.INVISIBLE);
        updateCheckIcon(holder, quality);

        holder.mNameTv.setText(quality.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (Quality quality : qualities) {
                    quality.setSelected(false);
                }

                // position is the value this row was bound with, and storing position - 1 turns
                // the auto row 0 into -1, which readers treat as auto; row 3 is stored as 2.
                selectedIndex = position;
                AppPreferences.saveSettingQuality(fragment.getViewContext(), position - 1);
                // Rebinds all rows, so the old check is cleared and the new one is shown.
                notifyDataSetChanged();
            }
        });

        if (position == qualities.size() - 1) {
            holder.mDividerView.setVisibility(View.GONE);
        } else {
            holder.mDividerView.setVisibility(View.VISIBLE);
        }
    }

    private void updateCheckIcon(final ViewHolder holder, Quality quality) {
        if (quality.getSelected()) {
            holder.mImageView.setVisibility(View.VISIBLE);
        } else {
            holder.mImageView.setVisibility(View.INVISIBLE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_quality_name)
        FontTextView mNameTv;
        @BindView(R.id.item_quality_iv)
        View mImageView;
        @BindView(R.id.item_quality_divider)
        View mDividerView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
