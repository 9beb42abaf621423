package com.jalrolix.xemphim.screen.mylist.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalrolix.xemphim.screen.mylist.fragment.FavouriteFragment;
import com.jalrolix.xemphim.screen.mylist.fragment.HistoryFragment;

/**
 * Two tabs: the user's list and the watch history (MyListFragment's page 1). getCount follows the
 * titles array. A new tab needs a title here and a case in both switches.
 */
public class MyListPagerAdapter extends FragmentPagerAdapter {
    private String[] titles = {"PHIM CỦA TÔI", "LỊCH SỬ"};

    public MyListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int tabPosition) {
        Fragment fragment = null;

        switch (tabPosition) {
            case 0:
                // Any position without a case returns null.
                fragment = FavouriteFragment.newInstance("MYLIST");
                break;
            case 1:
                fragment = HistoryFragment.newInstance("film_history");
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return titles[0];
            case 1:
                return titles[1];
        }
        return null;
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
