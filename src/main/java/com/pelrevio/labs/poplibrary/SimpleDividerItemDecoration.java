/*
 * Reads the theme's listDivider drawable once, when constructed, and on each draw pass paints it
 * as a strip under every attached row except the last, spanning the list's width inside its left
 * and right padding.
 */
package com.pelrevio.labs.poplibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;

/**
 * Draws the theme's list divider as a thin line between the rows of a RecyclerView.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public SimpleDividerItemDecoration(Context context) {
        TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = attributes.getDrawable(0);
        // The drawable is kept after the TypedArray is handed back, so only the array is recycled
        // here.
        attributes.recycle();
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // No line below the last row.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            // The loop walks attached child views in layout order, not adapter positions, so only
            // rows currently laid out get a line.
            int top = parent.getChildAt(i).getBottom();
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(canvas);
        }
    }
}
