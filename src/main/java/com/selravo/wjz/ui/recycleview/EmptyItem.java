package com.selravo.wjz.ui.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The page a RecyclerViewWithFooter shows when it has no rows: an image (-1 for none) and a text.
 */
public abstract class EmptyItem {

    public int emptyImageRes = -1;
    public CharSequence emptyText;

    public abstract View createView(RecyclerView parent);

    public abstract void bindView(View view);
}
