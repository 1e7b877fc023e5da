/*
 * Gives every RecyclerView item the same fixed pixel insets on each side.
 */
package com.solmelix.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 给列表的每一项四周留空：左右各 hSpace，上下各 vSpace（px）。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int hSpace;
    private final int vSpace;

    public SpaceItemDecoration(int hSpace, int vSpace) {
        this.hSpace = hSpace;
        this.vSpace = vSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Insets of neighbours add up: with vSpace 8, two stacked items sit 16 px apart, while the
        // list edges get only 8.
        outRect.set(hSpace, vSpace, hSpace, vSpace);
    }
}
