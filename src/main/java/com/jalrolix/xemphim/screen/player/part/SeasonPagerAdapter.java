/*
 * A tab pager with one page per season, titled with the season's title. Each page is a new
 * PartListFragment for that season's parts. All pages share the dialog, the selected part id and
 * the listener, and each gets a card width from BoxLayoutUtils.
 */
package com.jalrolix.xemphim.screen.player.part;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalrolix.xemphim.screen.player.EpisodeSelectListener;
import com.jalrolix.xemphim.util2.BoxLayoutUtils;
import com.jalrolix.xemphim.network.dto.SeasonInfo;

import java.util.List;

public class SeasonPagerAdapter extends FragmentPagerAdapter {

    private List<SeasonInfo> seasons;
    private String selectedPartId;
    private EpisodeSelectListener playerListener;
    private PartDialogFragment dialog;

    public SeasonPagerAdapter(FragmentManager fm, PartDialogFragment dialog, List<SeasonInfo> seasons,
                              String selectedPartId, EpisodeSelectListener listener) {
        super(fm);
        this.seasons = seasons;
        this.selectedPartId = selectedPartId;
        this.dialog = dialog;
        this.playerListener = listener;
    }

    @Override
    public int getCount() {
        // The page count follows the list's size when it is read; an empty list gives a pager with
        // no tabs.
        return seasons.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The width is computed each time a page is created, from the dialog's current Activity,
        // so the dialog must still be attached at that point.
        int width = BoxLayoutUtils.getExpandedWidth(dialog.getActivity());
        return PartListFragment.newInstance(dialog, seasons.get(position).mParts, selectedPartId, width, playerListener);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return seasons.get(position).title;
    }


}
