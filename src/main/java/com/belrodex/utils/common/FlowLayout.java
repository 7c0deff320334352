/*
 * Places children left to right in rows, and starts a new row when a child would cross the right
 * content edge. onMeasure and onLayout run the same wrapping walk and must stay in step: onMeasure
 * works from 0 inside the padding, while onLayout works in view coordinates offset by the padding.
 * GONE children take no space in either pass.
 */
package com.belrodex.utils.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new row when the next child does not fit.
 * Children are kept GAP_DP apart.
 */
public class FlowLayout extends ViewGroup {

    private static final int GAP_DP = 4;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int gap() {
        // Converts the dp gap to pixels and truncates; at density 2.75 the 4 dp gap is 11 px.
        return (int) (GAP_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an UNSPECIFIED width, every child fits on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, width = 0, gap = gap();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // The x > 0 test keeps a child wider than the row on a row of its own instead of
            // opening an empty row. For example, with maxWidth 100, gap 4 and widths 60 and 50,
            // the second child would start at 64; 64 + 50 > 100, so it wraps.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            // Tracks the right edge of the widest row, leaving out the trailing gap.
            width = Math.max(width, x + w);
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
        // resolveSize keeps the wanted size under AT_MOST if it fits, and uses the given size
        // under EXACTLY.
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0, gap = gap();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
