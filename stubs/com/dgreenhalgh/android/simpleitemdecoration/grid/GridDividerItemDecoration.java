// Stand-in for com.dgreenhalgh.android.simpleitemdecoration.grid.GridDividerItemDecoration (not served
// by any registry): draws the horizontal divider between rows and the vertical one between columns
// of a grid with numColumns columns, as the filter screens construct it.
package com.dgreenhalgh.android.simpleitemdecoration.grid;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable horizontalDivider;
    private final Drawable verticalDivider;
    private final int numColumns;

    public GridDividerItemDecoration(Drawable horizontalDivider, Drawable verticalDivider, int numColumns) {
        this.horizontalDivider = horizontalDivider;
        this.verticalDivider = verticalDivider;
        this.numColumns = numColumns;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, lastColumn(view, position) ? 0 : size(verticalDivider, true),
                lastRow(position, state.getItemCount()) ? 0 : size(horizontalDivider, false));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            if (horizontalDivider != null && !lastRow(position, state.getItemCount())) {
                horizontalDivider.setBounds(child.getLeft(), child.getBottom(), child.getRight() + size(verticalDivider, true),
                        child.getBottom() + size(horizontalDivider, false));
                horizontalDivider.draw(c);
            }
            if (verticalDivider != null && !lastColumn(child, position)) {
                verticalDivider.setBounds(child.getRight(), child.getTop(), child.getRight() + size(verticalDivider, true),
                        child.getBottom());
                verticalDivider.draw(c);
            }
        }
    }

    private boolean lastColumn(View view, int position) {
        if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            return lp.getSpanIndex() + lp.getSpanSize() >= numColumns;
        }
        return position % numColumns == numColumns - 1;
    }

    private boolean lastRow(int position, int itemCount) {
        return position / numColumns == (itemCount - 1) / numColumns;
    }

    private static int size(Drawable divider, boolean width) {
        if (divider == null) return 0;
        return Math.max(1, width ? divider.getIntrinsicWidth() : divider.getIntrinsicHeight());
    }
}
