package com.selravo.wjz.adapter;

import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.analysis.ViewHolder;
import com.selravo.wjz.analysis.listener.ListItemListener;

import java.util.List;

/**
 * Holder of one row of a BaseListAdapter; clicks go to the listener with the row's entry.
 */
public class BaseViewHolder<T> extends ViewHolder<T> {

    public BaseViewHolder(View itemView, List<T> data, ListItemListener<T> listener) {
        super(itemView, null, data, listener);
    }

    public TextView getTextView(int id) {
        return (TextView) getView(id);
    }
}
