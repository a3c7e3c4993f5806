/*
 * A RecyclerView decoration for a grid of spanCount columns. It shares the horizontal spacing so
 * every item gets the same total side offset, and it puts topSpacing above every item after the
 * first row.
 */
package com.welrolin.reloi.editor.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int topSpacing;
    private int spacing;

    public GridSpacingDecoration(int spanCount, int topSpacing, int spacing) {
        this.spanCount = spanCount;
        this.topSpacing = topSpacing;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The column is derived from the adapter position, so this assumes every item takes one
        // span and rows fill from left to right.
        int column = position % spanCount;
        outRect.left = column * spacing / spanCount;
        // For example, with spanCount 3 and spacing 30, the left and right offsets are 0/20, 10/10
        // and 20/0. Each item loses 20, and each gap adds up to 30.
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // Positions 0 to spanCount-1 form the first row and get no top offset.
        if ((position >= spanCount)) {
            outRect.top = topSpacing;
        }
    }
}
