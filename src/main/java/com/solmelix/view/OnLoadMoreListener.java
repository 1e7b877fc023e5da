package com.solmelix.view;

/**
 * RecyclerOnScrollListener 的另一个名字：滑到底时调用 onLoadMore()。
 */
public abstract class OnLoadMoreListener extends RecyclerOnScrollListener {
}
