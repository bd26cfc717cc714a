package com.selravo.wjz.adapter.recyclerview;

import com.selravo.wjz.analysis.listener.ListItemListener;

/**
 * Click and long click on a row of a CommonAdapter, given the row's entry.
 */
public abstract class OnItemClickListener extends ListItemListener<Object> {
}
