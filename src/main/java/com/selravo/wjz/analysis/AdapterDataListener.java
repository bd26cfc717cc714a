package com.selravo.wjz.analysis;

import android.view.ViewGroup;

/**
 * What a RecyclerAdapter asks of its owner: to create an item holder and to bind an item into it.
 */
public interface AdapterDataListener {

    ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    void onBindViewHolder(ViewHolder holder, int position);
}
