/*
 * Relays scroll state changes to the recycler's optional scrollListener, and on each scroll
 * compares the last visible position with the adapter's item count to decide whether to call
 * onLoadMore.
 */
package com.selravo.wjz.ui.recycleview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Passes scroll state changes of a RecyclerViewWithFooter to its view scroll listener and asks for more rows
 * once the last row is visible.
 */
class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private final RecyclerViewWithFooter recycler;
    private final OnLoadMoreListener listener;

    LoadMoreScrollListener(RecyclerViewWithFooter recycler, OnLoadMoreListener listener) {
        this.recycler = recycler;
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        if (recycler.scrollListener != null) {
            recycler.scrollListener.onScrollStateChanged(newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        RecyclerView.Adapter adapter = view.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        // With 20 rows, a last visible position of 19 meets 20 - 1 and calls onLoadMore.
        if (lastVisiblePosition(view.getLayoutManager()) >= adapter.getItemCount() - 1) {
            listener.onLoadMore();
        }
    }

    private int lastVisiblePosition(RecyclerView.LayoutManager manager) {
        // GridLayoutManager extends LinearLayoutManager, so grids are handled here too.
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int last = -1;
            // Passing null lets the manager allocate the array, which holds one last position per
            // span; the highest of these is the list's last visible row.
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }
        // Any other layout manager gives -1, which never reaches the last index once there are
        // rows, so no load is asked for.
        return -1;
    }
}
