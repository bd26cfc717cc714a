package com.selravo.wjz.ui.recycleview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Gives the footer or empty row of a grid the whole width; other rows take one span.
 */
class FooterSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final RecyclerView.Adapter adapter;
    private final GridLayoutManager manager;

    FooterSpanSizeLookup(RecyclerView.Adapter adapter, GridLayoutManager manager) {
        this.adapter = adapter;
        this.manager = manager;
    }

    @Override
    public int getSpanSize(int position) {
        int type = adapter.getItemViewType(position);
        return type == -404 || type == -403 ? manager.getSpanCount() : 1;
    }
}
