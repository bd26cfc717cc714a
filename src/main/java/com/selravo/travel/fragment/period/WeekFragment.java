package com.selravo.travel.fragment.period;

import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The week page of the picker: this week and the 11 before it, Monday to Sunday; a pick is a
 * "WEEK" model with the week's start and end.
 */
public class WeekFragment extends PeriodListFragment {

    private static final int COUNT = 12;
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** Monday 00:00 of the week that lies offset weeks before this one. */
    private long weekStart(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(DateUtils.getDayStart(DateUtils.getCurrentTime(true)));
        int fromMonday = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        cal.add(Calendar.DAY_OF_MONTH, -fromMonday - 7 * offset);
        return cal.getTimeInMillis();
    }

    @Override
    protected List<String> getItems() {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < COUNT; i++) {
            long start = weekStart(i);
            items.add(DateUtils.formatDate(start, "M月d日") + "-"
                    + DateUtils.formatDate(start + 6 * DAY, "M月d日"));
        }
        return items;
    }

    @Override
    protected YearMonthWeekModel getModel(int position) {
        long start = weekStart(position);
        YearMonthWeekModel model = new YearMonthWeekModel();
        model.setType("WEEK");
        model.setStartTime(start);
        model.setEndTime(DateUtils.getDayEnd(start + 6 * DAY));
        return model;
    }

    @Override
    protected String[] getTypeNames() {
        return new String[]{"thisweek", "lastweek"};
    }
}
