/*
 * Stand-in for InfiniteIndicator's RecyleAdapter (see InfiniteIndicator.java): the pager adapter of
 * the banner's pages. A subclass makes each page's view in getView, like a list adapter, and gets
 * back as convertView a page view the pager has let go of.
 */
package cn.lightsky.infiniteindicator.indicator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import cn.lightsky.infiniteindicator.Page;

public abstract class RecyleAdapter extends PagerAdapter {
    protected final Context mContext;
    private final Deque<View> recycled = new ArrayDeque<>();
    private List<Page> pages = Collections.emptyList();

    public RecyleAdapter(Context context) {
        mContext = context;
    }

    public abstract View getView(int position, View convertView, ViewGroup container);

    /** The indicator hands its page list here; the adapter reads it, never changes it. */
    public void setPages(List<Page> pages) {
        this.pages = pages;
    }

    public Page getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Every page view is made again after a data change, so new pages never show old views. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position, recycled.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        recycled.push((View) object);
    }
}
