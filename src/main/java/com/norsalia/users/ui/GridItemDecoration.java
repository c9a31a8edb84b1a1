/*
 * Gives every grid item the same half-space inset on all four sides. Neighbouring items therefore
 * end up a full space apart, and the outer edges get half.
 */
package com.norsalia.users.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表的间距：每项四周留 space/2，相邻两项间为 space
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int half;

    public GridItemDecoration(Context context, int space) {
        // Integer division: a space of 9 gives 4 per side, so neighbours sit 8 apart.
        half = space / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(half, half, half, half);
    }
}
