package com.selravo.wjz.analysis;

import android.view.View;

import com.selravo.wjz.analysis.listener.ListItemListener;

import java.util.List;

/**
 * Holder of one cell of a CatelogAdapter grid (a category icon).
 */
public class CatelogViewHolder<T> extends ItemViewHolder<T> {

    public CatelogViewHolder(View itemView, List<T> data, ListItemListener<T> listener) {
        super(itemView, data, listener);
    }
}
