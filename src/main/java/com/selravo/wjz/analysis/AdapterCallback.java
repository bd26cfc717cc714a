package com.selravo.wjz.analysis;

import android.view.ViewGroup;

/**
 * What an ItemListAdapter asks of its owner: to create a row holder and to bind an entry into it,
 * and optionally the row count and row types when they differ from the list's.
 */
public interface AdapterCallback<T> {

    ItemViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType);

    void onBindViewHolder(ItemViewHolder<T> holder, int position);

    /** View type of a row; one type unless overridden. */
    default int getItemType(int position) {
        return 0;
    }

    /** Number of rows, or -1 (the default) for one row per list entry. */
    default int getItemCount() {
        return -1;
    }
}
