package com.selravo.wjz.ui.swipeviewlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh container of the home lists: the support library's SwipeRefreshLayout under the
 * name the app's layouts and presenters use (setRefreshing, setColorSchemeResources,
 * setOnRefreshListener and its OnRefreshListener).
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
