package com.selravo.wjz.analysis;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.analysis.listener.ListItemListener;

import java.util.List;

/**
 * Holder of one list item: its view, its data binding (may be null), and the list it shows an
 * entry of. Clicks and long clicks on the item go to the listener with that entry.
 */
public class ViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    private final ViewDataBinding binding;
    private final List<T> data;
    private final ListItemListener<T> listener;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView, ViewDataBinding binding, List<T> data, ListItemListener<T> listener) {
        super(itemView);
        this.binding = binding;
        this.data = data;
        this.listener = listener;
        if (listener != null) {
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }
    }

    public ViewDataBinding getBinding() {
        return binding;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * Finds a child of the item view by id; found views are kept for the next call.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public <V extends View> V findView(int id) {
        return getView(id);
    }

    public <V extends View> V findViewById(int id) {
        return getView(id);
    }

    private T itemAt(int position) {
        return data != null && position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        listener.onItemClick((ViewGroup) itemView.getParent(), itemView, itemAt(position), position);
    }

    @Override
    public boolean onLongClick(View v) {
        int position = getAdapterPosition();
        return listener.onItemLongClick((ViewGroup) itemView.getParent(), itemView, itemAt(position), position);
    }
}
