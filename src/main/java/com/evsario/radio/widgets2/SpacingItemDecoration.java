/*
 * Adds the same margin on all four sides of every RecyclerView item, so neighbouring items end up
 * two margins apart and the list edges one margin away.
 */
package com.evsario.radio.widgets2;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int margin;

    public SpacingItemDecoration(int margin) {
        super();
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = margin;
        outRect.top = margin;
        outRect.right = margin;
        outRect.left = margin;
    }
}
