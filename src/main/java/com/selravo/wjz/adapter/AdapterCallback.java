package com.selravo.wjz.adapter;

import android.view.ViewGroup;

/**
 * What a BaseListAdapter asks of its owner: to create a row holder and to bind an entry into it,
 * and optionally the row count and row types when they differ from the list's.
 */
public interface AdapterCallback<T> {

    BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType);

    void onBindViewHolder(BaseViewHolder<T> holder, int position);

    /** View type of a row; one type unless overridden. */
    default int getItemViewType(int position) {
        return 0;
    }

    /** Number of rows, or -1 (the default) for one row per list entry. */
    default int getItemCount() {
        return -1;
    }
}
