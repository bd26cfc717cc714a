package com.selravo.wjz.adapter;

import android.view.View;

import com.selravo.wjz.analysis.listener.ListItemListener;

import java.util.List;

/**
 * Holder of one row of a CommonAdapter (a list entry, or a header/footer row without one).
 */
public class CommonViewHolder<T> extends BaseViewHolder<T> {

    public CommonViewHolder(View itemView, List<T> data, ListItemListener<T> listener) {
        super(itemView, data, listener);
    }
}
