/*
 * Shows every entry of datas in rows inflated from the one layoutId. onCreateViewHolder inflates a
 * row and gives it click and long-click handlers once per holder. onBindViewHolder passes the
 * entry and its position to the subclass's convert. The handlers read datas, the listener and the
 * row's position only when a click happens, so a later setData or setOnItemClickListener also
 * applies to rows that already exist.
 */
package com.selravo.wjz.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Recycler adapter showing each entry of a list in one item layout; subclasses fill a row in
 * convert. Row clicks go to the item click listener with the entry.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected final Context context;
    protected final int layoutId;
    /**
     * May be null: getItemCount then reports 0 rows, so no row is bound against a null list.
     */
    protected List<T> datas;
    private OnItemClickListener onItemClickListener;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.layoutId = layoutId;
        this.datas = datas;
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    /** Shows another list. */
    public void setData(List<T> datas) {
        this.datas = datas;
        // Without this the recycler keeps the old row count and positions, and could bind or click
        // a position past the end of the new list.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the recycler attaches the row itself.
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured when the holder is made,
                // because a holder is reused for other positions. getAdapterPosition returns -1
                // while a row is being removed or not yet laid out, so the >= 0 test drops such
                // clicks.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position >= 0) {
                    onItemClickListener.onItemClick((ViewGroup) v.getParent(), v, datas.get(position), position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                // The long click is consumed only when a listener is set, the position is valid
                // and the listener returns true; with no listener this returns false.
                return onItemClickListener != null && position >= 0
                        && onItemClickListener.onItemLongClick((ViewGroup) v.getParent(), v, datas.get(position), position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
}
