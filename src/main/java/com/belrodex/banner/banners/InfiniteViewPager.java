package com.belrodex.banner.banners;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Banner pager that, once startAutoScroll() is called, moves to the next page every
 * autoScrollTime ms and from the last page back to the first.
 */
public class InfiniteViewPager extends ViewPager {

    private long autoScrollTime;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 0) {
                // Wraps after the last page: with 5 pages, item 4 goes to 0.
                int next = (getCurrentItem() + 1) % adapter.getCount();
                // The jump back to page 0 is not animated, so it does not slide back across every
                // page.
                setCurrentItem(next, next != 0);
            }
            // Reposts even with no adapter or no pages, so scrolling starts once pages appear.
            postDelayed(this, autoScrollTime);
        }
    };

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoScrollTime(long autoScrollTime) {
        this.autoScrollTime = autoScrollTime;
    }

    /**
     * Restarts the timer, so calling it again does not add a second one.
     */
    public void startAutoScroll() {
        removeCallbacks(nextPage);
        postDelayed(nextPage, autoScrollTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so the pager does not keep posting after leaving the window.
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
