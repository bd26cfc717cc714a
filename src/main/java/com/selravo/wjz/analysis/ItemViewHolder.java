package com.selravo.wjz.analysis;

import android.view.View;

import com.selravo.wjz.analysis.listener.ListItemListener;

import java.util.List;

/**
 * Holder of one row of an ItemListAdapter: the row's view (no data binding) and the list it shows
 * an entry of; clicks go to the listener (none when it is null).
 */
public class ItemViewHolder<T> extends ViewHolder<T> {

    public ItemViewHolder(View itemView, List<T> data, ListItemListener<T> listener) {
        super(itemView, null, data, listener);
    }
}
