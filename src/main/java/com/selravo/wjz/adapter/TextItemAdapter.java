package com.selravo.wjz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.analysis.listener.ListItemListener;

import java.util.List;

/**
 * Shared base of the home page list adapters: each entry of a list the presenter keeps is shown
 * in an item layout holding a name (tv_name) and an amount/detail text (tv_amount). Clicks and
 * long clicks go to the item listener with the entry.
 */
abstract class TextItemAdapter<T> extends RecyclerView.Adapter<TextItemAdapter.Holder> {

    protected final Context context;
    private final int layoutId;
    protected final List<T> items;
    private ListItemListener itemListener;

    TextItemAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    /** The name shown for an entry. */
    protected abstract CharSequence getName(T item);

    /** The amount or detail text shown for an entry. */
    protected abstract CharSequence getDetail(T item);

    public void setItemListener(ListItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public int getDataCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final Holder holder, int position) {
        final T item = items.get(position);
        holder.name.setText(getName(item));
        holder.detail.setText(getDetail(item));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (itemListener != null && pos >= 0) {
                    itemListener.onItemClick((ViewGroup) v.getParent(), v, items.get(pos), pos);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                return itemListener != null && pos >= 0
                        && itemListener.onItemLongClick((ViewGroup) v.getParent(), v, items.get(pos), pos);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView detail;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            detail = (TextView) itemView.findViewById(R.id.tv_amount);
        }
    }
}
