package com.selravo.wjz.activity.bill;

import com.selravo.travel.R;
import com.selravo.travel.activity.BaseSwipeBackActivity;
import com.selravo.travel.ui.NavigationBar;
import com.selravo.travel.utils.ThemeUtils;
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
        mDate = getIntent().getLongExtra(DATE, 0L);
        Date currentDate = new Date(mDate);
        MaterialCalendarView c = (MaterialCalendarView) findViewById(R.id.calendarView);
        c.setSelectionColor(ThemeUtils.getThemeColor(this));
        c.setMaximumDate(new Date());
        Calendar calendar = Calendar.getInstance();
        calendar.set(1990, Calendar.JANUARY, 1);
        c.setMinimumDate(calendar);
        CalendarDay selectDay = CalendarDay.from(currentDate);
        c.setCurrentDate(selectDay);
        c.a(selectDay,true);
        c.setOnDateChangedListener(new CalendarDateListener(this));
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int method) {
        navigationBar.setTitleRes(R.string.select_data);
        navigationBar.setNavigationIcon(R.drawable.ic_back_white);
    }
}
