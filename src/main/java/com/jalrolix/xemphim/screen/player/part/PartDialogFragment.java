/*
 * A full-screen dialog that lists a film's seasons as tabs, with each page a horizontal list of
 * that season's parts. Its inputs are stored in plain fields by newInstance, not in the argument
 * bundle. Because of this, an instance the system recreates has null seasons and dismisses itself.
 * While its view exists it pauses whichever of the two player controllers is present, and it
 * resumes them in onDestroy. A part tap in a page closes this dialog and reports the part to the
 * listener.
 */
package com.jalrolix.xemphim.screen.player.part;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.media.alticast.AlticastPlayerController;
import com.jalrolix.xemphim.player.PlayerController3;
import com.jalrolix.xemphim.screen.player.EpisodeSelectListener;
import com.jalrolix.xemphim.network.dto.SeasonInfo;

import java.util.List;

public class PartDialogFragment extends DialogFragment {

    private List<SeasonInfo> seasons;
    private PlayerController3 playbackSession;
    private AlticastPlayerController alticastSession;
    private String selectedPartId;
    private EpisodeSelectListener playerListener;

    /**
     * Use this factory instead of the constructor. Without it, seasons stays null and onCreateView
     * closes the dialog at once.
     */
    public static PartDialogFragment newInstance(PlayerController3 session, AlticastPlayerController alticastSession, List<SeasonInfo> seasons, String currentId, EpisodeSelectListener listener) {
        PartDialogFragment f = new PartDialogFragment();
        f.seasons = seasons;
        f.alticastSession = alticastSession;
        f.playbackSession = session;
        f.selectedPartId = currentId;
        f.playerListener = listener;
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the framework builds the dialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Part_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fields set by newInstance are not kept when the fragment is recreated by the system.
        if (seasons == null) {
            // The state-loss variant is used so that dismissing is allowed even while the fragment
            // is being restored. Returning null leaves the dialog without a view.
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_part_dialog, container, false);
        final TabLayout tabLayout = view.findViewById(R.id.tabs);
        final ViewPager viewPager = view.findViewById(R.id.viewpager);

        // The child fragment manager keeps the page fragments nested inside this dialog, so they
        // are removed along with it.
        viewPager.setAdapter(new SeasonPagerAdapter(getChildFragmentManager(), this, seasons, selectedPartId, playerListener));
        // Linking the tabs is posted to the tab layout's queue, so it runs after onCreateView
        // returns and the view is attached.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
        view.findViewById(R.id.dialog_close_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Each controller is paused only if it was passed in and its inner view or controller is
        // set. Either one, both or neither may be paused.
        if (alticastSession != null && alticastSession.controlView != null) {
            alticastSession.controlView.pausePlayback();
        }
        if (playbackSession != null && playbackSession.controller != null) {
            playbackSession.controller.pausePlayback();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback resumes when the dialog is destroyed, which pairs with the pause in
        // onCreateView. On a recreated instance these fields are null, so nothing is resumed.
        if (alticastSession != null && alticastSession.controlView != null) {
            alticastSession.controlView.resumePlayback();
        }
        if (playbackSession != null && playbackSession.controller != null) {
            playbackSession.controller.resumePlayback();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (dialog.getWindow() != null) {
                // The window exists only once the dialog has been created, so the full-screen size
                // is applied in onStart rather than in onCreate.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }


}
