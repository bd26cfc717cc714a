/*
 * Base adapter that shows each list entry in one item layout. onCreateViewHolder inflates the row
 * and attaches a click listener to it once. onBindViewHolder passes the entry and its position to
 * the subclass's bindItemView. A click reports the row's current adapter position, and is dropped
 * when there is no listener or the row no longer has a position.
 */
package com.selravo.wjz.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.adapter.recyclerview.ViewHolder;

import java.util.List;

/**
 * Recycler adapter showing each entry of a list in one item layout; subclasses fill a row in
 * bindItemView. Row clicks go to the item click listener with the row's position.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    /** Told which row was clicked. */
    public interface OnItemClickListener {
        /**
         * Receives the clicked row's holder, not its parent view group, together with the position
         * read at the moment of the click.
         */
        void onItemClick(ViewHolder parent, View view, int position);
    }

    protected final Context context;
    private final int itemLayoutRes;
    protected final List<T> data;
    /**
     * May stay null; clicks are ignored until a listener is set.
     */
    private OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(Context context, int itemLayoutRes, List<T> data) {
        this.context = context;
        this.itemLayoutRes = itemLayoutRes;
        this.data = data;
    }

    public abstract void bindItemView(ViewHolder holder, T item, int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(itemLayoutRes, parent, false));
        // The listener is attached when the holder is created, not on each bind, and it reads the
        // position when the click happens, so a recycled holder always reports the row it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // getAdapterPosition returns -1 when the row has been removed or is waiting for
                // layout, and such clicks are skipped.
                if (onItemClickListener != null && position >= 0) {
                    onItemClickListener.onItemClick(holder, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItemView(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as 0 rows, so onBindViewHolder is never called and data.get is never
        // reached.
        return data == null ? 0 : data.size();
    }
}
