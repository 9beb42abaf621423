/*
 * Supplies two tabs to a film detail pager. The first tab shows related contents when the page
 * type is 0, or episodes when it is 1; the second tab always shows the trailer. The constructor
 * fixes the tab titles from the page type, and getCount and getPageTitle both read that list.
 * getItem builds a fresh model object for the requested position and returns its fragment.
 * setPrimaryItem asks the DetailViewPager container to size itself to the current page's view,
 * once per change of position.
 */
package com.jalrolix.xemphim.newdesign.screen.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.network.dto.Content;
import com.jalrolix.xemphim.network.dto.PartOfFilm;
import com.jalrolix.xemphim.network.dto.Trailer;
import com.jalrolix.xemphim.newdesign.customview.DetailViewPager;
import com.jalrolix.xemphim.newdesign.screen.detail.episode.EpisodePresenterImpl;
import com.jalrolix.xemphim.newdesign.screen.detail.realated.RelatedModelImpl;
import com.jalrolix.xemphim.newdesign.screen.detail.trailer.TrailerModelImpl;

import java.util.ArrayList;
import java.util.List;

public class DetailPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private ArrayList<String> titles;
    // 0: related contents + trailer, 1: episodes + trailer
    private int pageType;
    private List<Content> contents;
    private List<PartOfFilm> parts;
    private Trailer trailer;
    /**
     * -1 means no page has been measured yet, so the first primary item with a created view always
     * triggers a resize.
     */
    private int currentPosition = -1;

    public DetailPagerAdapter(FragmentManager fm, Context context, int pageType,
                              List<Content> contents, List<PartOfFilm> parts, Trailer trailer) {
        super(fm);
        this.context = context;
        titles = new ArrayList<>();

        this.pageType = pageType;
        this.contents = contents;
        this.parts = parts;
        this.trailer = trailer;

        // Any other page type leaves titles empty, so getCount returns 0 and the pager shows no
        // pages.
        if (pageType == 0) {
            titles.add(context.getResources().getString(R.string.related_title));
            titles.add(context.getResources().getString(R.string.trailer_title));
        } else if (pageType == 1) {
            titles.add(context.getResources().getString(R.string.part_title));
            titles.add(context.getResources().getString(R.string.trailer_title));
        }
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if (pageType == 0) {
                    RelatedModelImpl relatedModel = new RelatedModelImpl();
                    List<Content> temp = new ArrayList<>();
                    // The related tab shows at most the first 12 contents. For example, 20
                    // contents give a new list holding indices 0–11. With 12 or fewer, the
                    // original list reference is passed on as it is, not copied.
                    if(contents.size() > 12){
                        for(int i = 0; i < 12; i++){
                            temp.add(contents.get(i));
                        }
                    } else {
                        temp = contents;
                    }
                    relatedModel.setContents(temp);
                    return relatedModel.getFragment();
                } else if (pageType == 1) {
                    EpisodePresenterImpl episodeModel = new EpisodePresenterImpl();
                    episodeModel.setEpisodes(parts);
                    return episodeModel.getFragment();
                }
                // any other page type falls through to the trailer page
            case 1:
                TrailerModelImpl trailerModel = new TrailerModelImpl();
                List<Trailer> trailers = new ArrayList<>();
                // A null trailer gives the model an empty list rather than null.
                if(trailer != null){
                    trailers.add(trailer);
                }
                trailerModel.setTrailers(trailers);
                return trailerModel.getFragment();
        }
        // Only positions outside 0 and 1 reach this line, and getCount never exceeds 2 because
        // titles holds at most two entries.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);

        // The resize happens only when the position changes. If the fragment's view is not created
        // yet, currentPosition is left unchanged, so the next setPrimaryItem call retries. The
        // cast requires the container to be a DetailViewPager; any other ViewGroup throws
        // ClassCastException.
        if (position != currentPosition) {
            Fragment fragment = (Fragment) object;
            DetailViewPager pager = (DetailViewPager) container;
            if (fragment != null && fragment.getView() != null) {
                currentPosition = position;
                pager.setHeightView(fragment.getView());
            }
        }
    }
}
