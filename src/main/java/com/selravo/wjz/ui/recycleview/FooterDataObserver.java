package com.selravo.wjz.ui.recycleview;

import android.support.v7.widget.RecyclerView;

/**
 * Watches the list's data: when rows change, a pending load-more request is over, so the next
 * scroll to the end may ask for more again.
 */
class FooterDataObserver extends RecyclerView.AdapterDataObserver {

    private final RecyclerViewWithFooter recycler;

    FooterDataObserver(RecyclerViewWithFooter recycler) {
        this.recycler = recycler;
    }

    @Override
    public void onChanged() {
        recycler.loadingMore = false;
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        recycler.loadingMore = false;
    }
}
