/*
 * Calls onLoadMore from the scroll callback once the list can move no further downward.
 */
package com.solmelix.view;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表向下滑到底时调用 onLoadMore()，用来加载下一页。
 */
public abstract class RecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // 只在向下滑、且再也滑不动时算到底
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
