package com.selravo.wjz.analysis;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * Recycler adapter over a list the owner keeps; holder creation and binding are left to the
 * owner's AdapterDataListener. The notify* methods tell the recycler about changes to that list.
 */
public class RecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    private final List<T> items;
    private final AdapterDataListener listener;

    public RecyclerAdapter(List<T> items, AdapterDataListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return listener.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        listener.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void notifyChanged(int position) {
        notifyItemChanged(position);
    }

    public void notifyInserted(int position) {
        notifyItemInserted(position);
    }

    public void notifyRemoved(int position) {
        notifyItemRemoved(position);
    }
}
