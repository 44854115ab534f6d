/*
 * Sets per-item offsets for a three-column RecyclerView grid, using a pixel spacing given at
 * construction and giving the outer edge of the first and last columns a double-width margin.
 */
package com.talsaro.riding.main.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration
{
    private int spacing = 20;
    private int edgeSpacing = 70;

    public GridSpacingDecoration(float spacing, float edgeSpacing)
    {
        // Casting truncates toward zero, so 20.7f becomes 20 pixels.
        this.spacing = (int) spacing;
        this.edgeSpacing = (int) edgeSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        // The base class reads the item's layout position and calls the position-based overload
        // below, which is where the offsets are set.
        super.getItemOffsets(outRect, view, parent, state);

    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent)
    {
        super.getItemOffsets(outRect, itemPosition, parent);
        // three columns: double spacing on the outer left and right edges
        int l = (itemPosition % 3 == 0) ? spacing * 2 : spacing;
        int t = spacing*2;
        // Only the last column gets a right offset. With spacing 20, position 5 gets (20, 40, 40,
        // 0) and position 3 gets (40, 40, 0, 0).
        int r = (itemPosition % 3 == 2) ? spacing*2 : 0;
        int b = 0;
        outRect.set(l, t, r, b);
    }

}
