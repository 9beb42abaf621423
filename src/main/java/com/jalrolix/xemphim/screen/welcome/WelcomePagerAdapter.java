/*
 * Builds one page view per WelcomePage for a ViewPager by inflating the welcome item layout and
 * filling in its image and message. Each page view is also its own key object, so it is added to
 * the container on instantiate and removed on destroy.
 */
package com.jalrolix.xemphim.screen.welcome;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.common.view.FontTextView;

import java.util.List;

public class WelcomePagerAdapter extends PagerAdapter {
    private Activity activity;
    private List<WelcomePage> pages;

    public WelcomePagerAdapter(Activity activity, List<WelcomePage> pages) {
        this.activity = activity;
        this.pages = pages;
    }

    public WelcomePage getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so checking identity is enough.
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        WelcomePage page = getItem(position);
        if (page == null) {
            return new View(activity);
        }

        // Inflated with no parent, so the root's layout attributes are dropped and the container's
        // default params apply when the view is added.
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_welcome, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.item_welcome_iv);
        TextView message = (FontTextView) view.findViewById(R.id.tvMessege);

        imageView.setImageResource(page.getImageRes());

        // A null or empty message leaves whatever text the layout gives that view.
        if (!TextUtils.isEmpty(page.getMessage())) {
            message.setText(page.getMessage());
        }


        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
