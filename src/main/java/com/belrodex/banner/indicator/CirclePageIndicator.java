/*
 * Draws one dot per page of an attached ViewPager and repaints when the pager reports a newly
 * selected page. Until setViewPager is called, count() is 0, so the view measures to its padding
 * alone and draws nothing.
 */
package com.belrodex.banner.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under the banner, one per page, centred; the current page's dot is red and the
 * others are grey.
 */
public class CirclePageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This is 4dp in pixels; at density 2.0 it is 8px. Each dot takes three radii across: two for
     * its diameter and one for the gap after it.
     */
    private final float radius = 4 * getResources().getDisplayMetrics().density;
    private ViewPager viewPager;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            invalidate();
        }
    };

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        // Removing the listener from the previous pager stops that pager invalidating this view
        // for pages it no longer shows.
        if (viewPager != null) viewPager.removeOnPageChangeListener(pageListener);
        viewPager = pager;
        pager.addOnPageChangeListener(pageListener);
        requestLayout();
        invalidate();
    }

    private int count() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is count*3*radius plus padding, for example 5 pages at radius 8 gives 120px.
        // resolveSize lets the parent's spec cap or override that width.
        setMeasuredDimension(
                resolveSize((int) (count() * 3 * radius) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) (2 * radius) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        // The row spans (count*3-1)*radius because the last gap is dropped. Centring it and adding
        // one radius gives the first dot's centre; for 3 dots, radius 8 and width 100:
        // (100-64)/2+8 = 26.
        float x = (getWidth() - (count * 3 - 1) * radius) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // The loop body runs only when count > 0, which needs a non-null viewPager, so it is
            // never dereferenced while unset.
            paint.setColor(i == viewPager.getCurrentItem() ? Color.RED : Color.GRAY);
            canvas.drawCircle(x + i * 3 * radius, y, radius, paint);
        }
    }
}
