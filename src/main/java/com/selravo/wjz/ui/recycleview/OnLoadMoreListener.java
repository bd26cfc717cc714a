package com.selravo.wjz.ui.recycleview;

/**
 * Called when a RecyclerViewWithFooter list is scrolled to its end and may load more rows.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
