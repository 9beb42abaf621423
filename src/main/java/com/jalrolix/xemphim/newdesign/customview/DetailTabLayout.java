/*
 * Tab strip for the detail screen's pages, which swaps the default tabs for labels inflated from
 * layout_custom_tab. After the superclass connects the pager, the tabs are cleared and rebuilt one
 * per adapter page using getPageTitle. A selection listener then changes each label's font and
 * colour: bold white while the tab is selected, regular warm grey otherwise.
 */
package com.jalrolix.xemphim.newdesign.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;
import com.jalrolix.xemphim.util2.FontCache;

public class DetailTabLayout extends TabLayout {

    public DetailTabLayout(Context context) {
        super(context);
    }

    public DetailTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing for a tab whose custom view is null. Otherwise it finds the label by tab_text,
     * so the inflated layout must contain that id.
     */
    private void setSelectedTab(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view != null) {
            FontTextView tvTab = view.findViewById(R.id.tab_text);
            tvTab.setTypeface(FontCache.getInstance().getTypeface(getContext(),"fonts/SanFranciscoText-Bold.ttf"));
            tvTab.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        }
    }

    /**
     * Reverses the selected styling by loading the regular typeface from FontCache and switching
     * the colour to warm grey.
     */
    private void setUnselectedTab(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view != null) {
            FontTextView tvTab = view.findViewById(R.id.tab_text);
            tvTab.setTypeface(FontCache.getInstance().getTypeface(getContext(),"fonts/SanFranciscoText-Regular.ttf"));
            tvTab.setTextColor(ContextCompat.getColor(getContext(), R.color.warmGrey));
        }
    }


    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        super.setupWithViewPager(viewPager);

        // This drops the plain tabs the superclass just created from the adapter, so only the
        // custom tabs below remain.
        removeAllTabs();

        PagerAdapter adapter = viewPager.getAdapter();

        // With no adapter there are no titles to build tabs from, so the method returns before
        // adding the listener.
        if (adapter == null) {
            return ;
        }

        int count = adapter.getCount();

        // Builds one tab per adapter page, in page order; a count of zero leaves the strip empty.
        for (int i = 0; i < count; i++) {
            Tab tab = newTab();
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_tab, null);
            FontTextView textView = view.findViewById(R.id.tab_text);
            textView.setText(adapter.getPageTitle(i));

            tab.setCustomView(view);
            // setText keeps the tab's own text equal to the label that is shown in the custom
            // view.
            addTab(tab.setText(adapter.getPageTitle(i)));
        }

        // The styling is driven only by these selection events; the loop above does not apply a
        // style itself.
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setSelectedTab(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setUnselectedTab(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                setSelectedTab(tab);
            }
        });
    }
}
