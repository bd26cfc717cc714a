package com.selravo.wjz.adapter;

import java.util.List;

/**
 * List adapter whose rows come from the owner's AdapterCallback, with shorthands to redraw all
 * rows or one row.
 */
public class CommonAdapter<T> extends BaseListAdapter<T> {

    public CommonAdapter(List<T> items, AdapterCallback<T> callback) {
        super(items, callback);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }
}
