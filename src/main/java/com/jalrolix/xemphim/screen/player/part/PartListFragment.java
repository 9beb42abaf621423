/*
 * One page of the season pager. It shows a season's parts in a horizontal SuperRecyclerView backed
 * by PartDialogAdapter, then scrolls to the part now playing. Its inputs arrive through fields set
 * by newInstance and are passed on unchanged to the adapter, so after the system recreates it the
 * page is left without a view.
 */
package com.jalrolix.xemphim.screen.player.part;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.ScrollStateListener;
import com.jalrolix.xemphim.screen.player.EpisodeSelectListener;
import com.jalrolix.xemphim.network.dto.PartOfFilm;

import java.util.List;

public class PartListFragment extends Fragment {
    private PartDialogFragment dialog;
    private List<PartOfFilm> parts;
    private String selectedPartId;
    private int itemWidth;
    private EpisodeSelectListener playerListener;


    public static PartListFragment newInstance(PartDialogFragment dialog, List<PartOfFilm> parts, String selectedPartId,
                                               int itemWidth, EpisodeSelectListener listener) {
        PartListFragment fragment = new PartListFragment();
        fragment.dialog = dialog;
        fragment.parts = parts;
        fragment.selectedPartId = selectedPartId;
        fragment.itemWidth = itemWidth;
        fragment.playerListener = listener;
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Fields set by newInstance are not kept when the fragment is recreated by the system.
        if (parts == null) {
            // Returning null leaves this page blank, with no list.
            return null;
        }
        LayoutInflater localInflater = LayoutInflater.from(getActivity());
        // This inflates with the Activity's inflater and no parent, so the layout_ attributes on
        // the layout's root are not applied.
        View v = localInflater.inflate(R.layout.fragment_player_part, null, false);
        SuperRecyclerView superRecyclerView = v.findViewById(R.id.part_recycler_view);
        // Fixed size tells the RecyclerView that changes in the adapter's contents never change
        // its own size.
        superRecyclerView.getRecyclerView().setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        superRecyclerView.setLayoutManager(layoutManager);
        superRecyclerView.setOnScrollListener(new ScrollStateListener(getActivity()));
        PartDialogAdapter partAdapter = new PartDialogAdapter(dialog, parts, selectedPartId, itemWidth, playerListener);
        superRecyclerView.setAdapter(partAdapter);
        int initIndex = 0;
        // Linear search for the first id that matches ignoring case. For example, with ids a, b, c
        // and a selected id of "B", the index is 1. With no match, or a null selected id, the list
        // starts at 0.
        for (int i = 0; i < parts.size(); i++) {
            if (parts.get(i).getId().equalsIgnoreCase(selectedPartId)) {
                initIndex = i;
                break;
            }
        }
        // This only brings the selected card into view; it does not centre it.
        layoutManager.scrollToPosition(initIndex);
        return v;
    }


}
