/*
 * RecyclerView calls getItemOffsets for each child on every layout pass. The result depends only
 * on the child's adapter position and the three values fixed in the constructor.
 */
package com.melrito.keyboardmodule;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing of the horizontally scrolling content grid, whose span count is its number of rows.
 * Each cell gives up verticalSpacing of its row height, half above and half below, as the cell
 * sizes in the adapters reckon with it, and every column after the first starts horizontalSpacing
 * after the one before.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int horizontalSpacing;
    private final int verticalSpacing;

    public GridSpacingDecoration(int spanCount, int horizontalSpacing, int verticalSpacing) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // This is -1 (NO_POSITION) while an item is being removed; -1 / 3 is 0 in Java, so such a
        // view gets no left gap.
        int position = parent.getChildAdapterPosition(view);
        // Items fill a column from top to bottom, so item 5 of a three-row grid is in column 1.
        int column = spanCount > 0 ? position / spanCount : 0;
        // Only the first column sits flush; with horizontalSpacing 8, every later column gets 8 on
        // its left.
        outRect.left = column > 0 ? horizontalSpacing : 0;
        outRect.top = verticalSpacing / 2;
        outRect.right = 0;
        // Takes the remainder after halving: verticalSpacing 5 gives top 2 and bottom 3, so an odd
        // value loses nothing.
        outRect.bottom = verticalSpacing - verticalSpacing / 2;
    }
}
