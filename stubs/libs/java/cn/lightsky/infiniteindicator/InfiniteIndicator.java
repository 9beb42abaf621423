/*
 * Stand-in for the InfiniteIndicator banner view (cn.lightsky.infiniteindicator), in the modified
 * form the app calls (setRecyleAdapter), which no package registry serves. Own code, written from
 * the app's calls (screen/common/adapter/HomeBoxAdapter, BannerAdapter), with only the members they
 * use: a ViewPager over the banner's pages whose views a RecyleAdapter makes (without one, image
 * views filled by the ImageLoader); while shown it moves on to the next page every interval, back
 * to the first after the last, and a tap on it is reported to the current page's listener.
 */
package cn.lightsky.infiniteindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.lightsky.infiniteindicator.indicator.RecyleAdapter;

public class InfiniteIndicator extends FrameLayout {
    private final ViewPager pager;
    private final DurationScroller scroller;
    private final List<Page> pages = new ArrayList<>();
    private RecyleAdapter adapter;
    private ImageLoader imageLoader;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private long interval;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size(), true);
            postDelayed(this, interval);
        }
    };

    private final GestureDetector taps;

    public InfiniteIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // ViewPager keeps its scroller and interpolator private: its scroller is swapped for one
        // that stretches every page scroll by the duration factor.
        try {
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            scroller = new DurationScroller(context, (Interpolator) interpolator.get(null));
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(pager, scroller);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int position = pager.getCurrentItem();
                if (position < pages.size()) {
                    Page page = pages.get(position);
                    if (page.onPageClickListener != null) {
                        page.onPageClickListener.onPageClick(position, page);
                    }
                }
                return false;
            }
        });
        setRecyleAdapter(new RecyleAdapter(context) {
            @Override
            public View getView(int position, View convertView, ViewGroup container) {
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(mContext);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (imageLoader != null) {
                    imageLoader.load(mContext, image, getItem(position).res);
                }
                return image;
            }
        });
    }

    public void setRecyleAdapter(RecyleAdapter adapter) {
        this.adapter = adapter;
        adapter.setPages(pages);
        pager.setAdapter(adapter);
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /** Replaces the pages and shows the first. */
    public void notifyDataChange(List<Page> pages) {
        this.pages.clear();
        this.pages.addAll(pages);
        adapter.notifyDataSetChanged();
        pager.setCurrentItem(0, false);
        restart();
    }

    /** Page scrolls take this many times their usual duration. */
    public void setScrollDurationFactor(double factor) {
        scroller.factor = factor;
    }

    /** Time in milliseconds each page stays before the next one is shown. */
    public void setInterval(long interval) {
        this.interval = interval;
        restart();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (pageChangeListener != null) {
            pager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = listener;
        if (listener != null) {
            pager.addOnPageChangeListener(listener);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        taps.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private void restart() {
        removeCallbacks(next);
        if (interval > 0 && pages.size() > 1 && isAttachedToWindow()) {
            postDelayed(next, interval);
        }
    }

    private static class DurationScroller extends Scroller {
        double factor = 1;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
