/*
 * Hands holder creation, binding and view types to the owner's callback. It adds only the row
 * count, which it takes from the callback unless the callback declines.
 */
package com.selravo.wjz.analysis;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * Recycler adapter over a list the owner keeps; rows are created and bound by the owner's
 * AdapterCallback.
 */
public class ItemListAdapter<T> extends RecyclerView.Adapter<ItemViewHolder<T>> {

    private final List<T> items;
    private final AdapterCallback<T> callback;

    public ItemListAdapter(List<T> items, AdapterCallback<T> callback) {
        this.items = items;
        this.callback = callback;
    }

    @Override
    public ItemViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        return callback.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder<T> holder, int position) {
        callback.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        int count = callback.getItemCount();
        // A negative count means the callback declines. For example, -1 with 4 items gives 4 rows,
        // and 0 gives 0 rows even when items has entries.
        return count >= 0 ? count : (items == null ? 0 : items.size());
    }

    @Override
    public int getItemViewType(int position) {
        return callback.getItemType(position);
    }

    public List<T> getItems() {
        return items;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }
}
