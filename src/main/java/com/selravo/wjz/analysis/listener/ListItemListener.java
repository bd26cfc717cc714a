package com.selravo.wjz.analysis.listener;

import android.view.View;
import android.view.ViewGroup;

/**
 * Click and long-click callback of a list item, given the list view, the item view, the item's
 * data and its position. A long click is not consumed unless overridden.
 */
public abstract class ListItemListener<T> {

    public abstract void onItemClick(ViewGroup parent, View view, T item, int position);

    public boolean onItemLongClick(ViewGroup parent, View view, T item, int position) {
        return false;
    }
}
