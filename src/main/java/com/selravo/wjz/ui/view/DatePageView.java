/*
 * Builds a grid of consecutive periods (days, months or years, chosen by key) ending with the
 * period that holds endTime, or the current time when endTime is not positive. build() fills the
 * periods list oldest first, then creates one TextView cell per period in the same order.
 * refresh() relies on that matching order to color the cell whose period contains selTime. A click
 * stores the period's start as selTime, recolors the cells and passes the page, key and period to
 * the listener.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.selravo.wjz.model.api.YearMonthWeekModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One page of a SlidingDatePagerView: a grid of periods to pick, the last `count` days (key ""),
 * months ("bymonth") or years ("byyear") up to the end time, never before the start time. The
 * picked period is drawn in the theme color and reported to the page selected listener.
 */
public class DatePageView extends GridLayout {

    /** Told which period of which page was picked. */
    public interface OnDatePageSelectedListener {
        void onDatePageSelected(DatePageView datePage, String key, YearMonthWeekModel model);
    }

    private final String key;
    private final int count;
    private final long startTime;
    private final long endTime;
    private long selTime;
    private int selectColor = Color.parseColor("#41a1db");
    private OnDatePageSelectedListener listener;
    private final List<YearMonthWeekModel> periods = new ArrayList<>();

    public DatePageView(Context context, String key, int count, long startTime, long endTime, long selTime) {
        super(context);
        this.key = key == null ? "" : key;
        this.count = count;
        this.startTime = startTime;
        this.endTime = endTime;
        this.selTime = selTime;
        // Nine periods fit a 3x3 grid; any other count uses four columns.
        setColumnCount(count == 9 ? 3 : 4);
        build();
    }

    public String getKey() {
        return key;
    }

    public List<YearMonthWeekModel> getPeriods() {
        return periods;
    }

    public void setOnDatePageSelectedListener(OnDatePageSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectColor(int color) {
        this.selectColor = color;
        refresh();
    }

    /** Marks the period holding this time as picked (0 for none). */
    public void setSelTime(long selTime) {
        this.selTime = selTime;
        refresh();
    }

    /**
     * Any key other than bymonth or byyear, including the empty key, steps by days.
     */
    private int field() {
        return "bymonth".equals(key) ? Calendar.MONTH : "byyear".equals(key) ? Calendar.YEAR : Calendar.DAY_OF_MONTH;
    }

    private void build() {
        periods.clear();
        Calendar cal = Calendar.getInstance();
        // Truncating to midnight, then to the first of the month and to January as the field
        // needs, moves cal to the start of the period that contains the end time.
        cal.setTimeInMillis(endTime > 0 ? endTime : System.currentTimeMillis());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        if (field() != Calendar.DAY_OF_MONTH) {
            cal.set(Calendar.DAY_OF_MONTH, 1);
        }
        if (field() == Calendar.YEAR) {
            cal.set(Calendar.MONTH, Calendar.JANUARY);
        }
        for (int i = 0; i < count; i++) {
            long start = cal.getTimeInMillis();
            Calendar next = (Calendar) cal.clone();
            next.add(field(), 1);
            // The end is one millisecond before the next period starts, so a period spans start to
            // end inclusive, which is how refresh() tests it.
            long end = next.getTimeInMillis() - 1;
            // A period lying wholly before startTime stops the loop, so the page may hold fewer
            // than count periods. A period that only overlaps startTime is kept.
            if (end < startTime) {
                break;
            }
            YearMonthWeekModel model = new YearMonthWeekModel();
            model.setType(key);
            model.setStartTime(start);
            model.setEndTime(end);
            model.setContent(label(cal));
            // Inserting at the front while stepping back in time leaves the list oldest first.
            // With the empty key and count 3, the cells are the two days before the end day
            // followed by the end day.
            periods.add(0, model);
            cal.add(field(), -1);
        }
        removeAllViews();
        for (final YearMonthWeekModel model : periods) {
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            cell.setPadding(pad, pad, pad, pad);
            cell.setText(model.getContent());
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting by start time marks exactly the clicked period, since the periods
                    // do not overlap.
                    selTime = model.getStartTime();
                    refresh();
                    if (listener != null) {
                        listener.onDatePageSelected(DatePageView.this, key, model);
                    }
                }
            });
            addView(cell);
        }
        refresh();
    }

    private String label(Calendar cal) {
        switch (field()) {
            case Calendar.YEAR:
                return cal.get(Calendar.YEAR) + "年";
            case Calendar.MONTH:
                return (cal.get(Calendar.MONTH) + 1) + "月";
            default:
                return (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.DAY_OF_MONTH);
        }
    }

    private void refresh() {
        // Both bounds guard the index pairing of cells and periods.
        for (int i = 0; i < getChildCount() && i < periods.size(); i++) {
            YearMonthWeekModel model = periods.get(i);
            // A selTime outside every period, such as 0, leaves every cell dark gray.
            boolean selected = selTime >= model.getStartTime() && selTime <= model.getEndTime();
            ((TextView) getChildAt(i)).setTextColor(selected ? selectColor : Color.DKGRAY);
        }
    }

    /** Rebuilds the periods (e.g. after the day changed). */
    public void rebuild() {
        // Rebuilding reads the clock again when endTime is not positive, so the periods follow the
        // current day.
        build();
    }
}
