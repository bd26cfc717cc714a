package com.selravo.wjz.ui.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The trailing row of a RecyclerViewWithFooter: its view and the texts it shows when there is no
 * more data, while loading, and on an error.
 */
public abstract class FooterItem {

    public CharSequence endText;
    public CharSequence loadingText;
    public CharSequence errorText;

    public abstract View createView(RecyclerView parent);

    /**
     * @param state the footer state of the list (0 no more data, 1 load finished, 4 loading)
     */
    public abstract void bindView(View view, int state);
}
