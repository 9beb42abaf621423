/*
 * A dialog that lists TrackDTO qualities through QualityDialogAdapter, hands the chosen track's
 * stream URL and position to a QualitySelectionListener, and then closes. newInstance keeps the
 * track list in a field. setupRecyclerView loads that list into the adapter once the view exists.
 */
package com.jalrolix.xemphim.newdesign.screen.player;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.network.dto.TrackDTO;

import java.util.List;

/**
 * Dialog listing the available stream qualities for the player.
 */
public class QualityDialogFragment extends DialogFragment {
    private View rootView;
    private QualityDialogAdapter adapter;
    private List<TrackDTO> tracks;
    private QualitySelectionListener listener;

    public interface QualitySelectionListener {
        void onQualitySelected(String streamUrl, int selectedPosition);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because setupRecyclerView looks up the list view inside it.
        rootView = inflater.inflate(R.layout.dialog_quality, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupRecyclerView must run first because it creates the adapter that
        // setupAdapterListener uses.
        setupRecyclerView();
        setupAdapterListener();
    }

    private void setupAdapterListener() {
        adapter.setListener(new QualityDialogAdapter.OnQualityClickListener() {
            @Override
            public void onQualityClick(TrackDTO trackDTO, int position) {
                // The dialog reports and dismisses only when a listener was set; otherwise a click
                // just moves the check mark.
                if (listener != null) {
                    listener.onQualitySelected(trackDTO.getStreamUrl(), position);
                    dismiss();
                }
            }
        });
    }

    public static QualityDialogFragment newInstance(List<TrackDTO> tracks) {
        QualityDialogFragment fragment = new QualityDialogFragment();
        fragment.tracks = tracks;
        return fragment;
    }

    public void setListener(QualitySelectionListener listener) {
        this.listener = listener;
    }

    private void setupRecyclerView() {
        adapter = new QualityDialogAdapter(getActivity());
        RecyclerView rvQuality = (RecyclerView) rootView.findViewById(R.id.rvQuality);
        rvQuality.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvQuality.setAdapter(adapter);
        // A null or empty list leaves the adapter without data, so the dialog shows no rows.
        if (tracks != null && !tracks.isEmpty()) {
            adapter.setData(tracks);
        }
    }
}
