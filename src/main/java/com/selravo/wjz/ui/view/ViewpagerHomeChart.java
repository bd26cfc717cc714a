package com.selravo.wjz.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the chart pages in the home bill list header.
 */
public class ViewpagerHomeChart extends ViewPager {

    public ViewpagerHomeChart(Context context) {
        super(context);
    }

    public ViewpagerHomeChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
