/*
 * RecyclerView adapter that keeps a list and an AdapterCallback. Row creation, binding and view
 * types all go to the callback. The row count comes from the callback unless the callback returns
 * a negative number, in which case it is the list size. The list is kept by reference, so changes
 * made to it appear after a notify call.
 */
package com.selravo.wjz.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * Recycler adapter over a list it holds (getItems); rows are created and bound by the owner's
 * AdapterCallback.
 */
public class BaseListAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    private final List<T> items;
    private final AdapterCallback<T> callback;

    public BaseListAdapter(List<T> items, AdapterCallback<T> callback) {
        this.items = items;
        this.callback = callback;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        return callback.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        callback.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // A count of 0 or more wins. For example, a callback returning 5 over 3 entries gives 5
        // rows, as a header and footer would need, while the default -1 gives 3.
        int count = callback.getItemCount();
        return count >= 0 ? count : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return callback.getItemViewType(position);
    }
}
