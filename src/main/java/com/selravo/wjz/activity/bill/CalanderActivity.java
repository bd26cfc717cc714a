/*
 * Date picker screen. It shows the day given in the "date" extra, in milliseconds, as both visible
 * and selected, and limits choices to between 1 January 1990 and today. Date changes go to
 * CalendarDateListener.
 */
package com.selravo.wjz.activity.bill;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.ui.tint.TintUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.Calendar;
import java.util.Date;

public class CalanderActivity extends BaseSwipeBackActivity {
    public static final String DATE = "date";
    long mDate;

    @Override
    protected int getContentView() {
        return R.layout.activity_calander_view;
    }

    @Override
    protected boolean isApplyButterKnife() {
        return false;
    }

    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();
        // A missing extra gives 0, the 1970 epoch, which lies before the minimum date set below.
        mDate = getIntent().getLongExtra(DATE, 0L);
        Date currentDate = new Date(mDate);
        MaterialCalendarView c = (MaterialCalendarView) findViewById(R.id.calendarView);
        c.setSelectionColor(TintUtils.getThemeColor());
        // The upper bound is the moment this runs, so days after today cannot be picked.
        c.state().edit().setMaximumDate(new Date()).commit();
        Calendar calendar = Calendar.getInstance();
        // Only year, month and day are set, so the current time of day is kept in the minimum.
        calendar.set(1990, Calendar.JANUARY, 1);
        c.state().edit().setMinimumDate(calendar).commit();
        CalendarDay selectDay = CalendarDay.from(currentDate);
        c.setCurrentDate(selectDay);
        c.setDateSelected(selectDay,true);
        c.setOnDateChangedListener(new CalendarDateListener(this));
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int method) {
        navigationBar.setTitleRes(R.string.select_data);
        navigationBar.setNavigationIcon(R.drawable.ic_back_white);
    }
}
