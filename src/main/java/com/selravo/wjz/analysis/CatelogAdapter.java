package com.selravo.wjz.analysis;

import java.util.List;

/**
 * Adapter of the category icon grid; rows come from the owner's AdapterCallback.
 */
public class CatelogAdapter<T> extends ItemListAdapter<T> {

    public CatelogAdapter(List<T> items, AdapterCallback<T> callback) {
        super(items, callback);
    }
}
