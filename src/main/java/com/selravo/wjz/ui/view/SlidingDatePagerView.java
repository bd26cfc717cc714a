package com.selravo.wjz.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * SlidingPageView whose pages are DatePageViews (periods by day, month or year); a period picked
 * on any page is reported to the date click listener.
 */
public class SlidingDatePagerView extends SlidingPageView {

    private DatePageView.OnDatePageSelectedListener dateClickListener;

    public SlidingDatePagerView(Context context) {
        this(context, null);
    }

    public SlidingDatePagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds a page of `count` periods of the kind named by the key ("" days, "bymonth",
     * "byyear") between the start and end times, with the period holding selTime picked.
     */
    public void addPage(String key, String title, int count, long startTime, long endTime, long selTime) {
        DatePageView page = new DatePageView(getContext(), key, count, startTime, endTime, selTime);
        page.setSelectColor(getmSelectColor());
        page.setOnDatePageSelectedListener(dateClickListener);
        addPage(key, title, page);
    }

    public void setDateClickListener(DatePageView.OnDatePageSelectedListener listener) {
        this.dateClickListener = listener;
        for (View page : mViews) {
            if (page instanceof DatePageView) {
                ((DatePageView) page).setOnDatePageSelectedListener(listener);
            }
        }
    }

    @Override
    public void setThemeColor(int color) {
        super.setThemeColor(color);
        for (View page : mViews) {
            if (page instanceof DatePageView) {
                ((DatePageView) page).setSelectColor(color);
            }
        }
    }

    /** Marks the period holding this time on every page. */
    public void setSelectedTime(long time) {
        for (View page : mViews) {
            if (page instanceof DatePageView) {
                ((DatePageView) page).setSelTime(time);
            }
        }
    }

    /** Rebuilds the periods of every page. */
    public void refreshPager() {
        for (View page : mViews) {
            if (page instanceof DatePageView) {
                ((DatePageView) page).rebuild();
            }
        }
    }
}
