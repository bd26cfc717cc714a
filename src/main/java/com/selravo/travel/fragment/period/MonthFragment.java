package com.selravo.travel.fragment.period;

import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The month page of the picker: this month and the 11 before it; a pick is a "MONTH" model with
 * the month number as its content, its year and its start and end.
 */
public class MonthFragment extends PeriodListFragment {

    private static final int COUNT = 12;

    /** The first day of the month that lies offset months before this one. */
    private Calendar month(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(DateUtils.getCurrentTime(true));
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.MONTH, -offset);
        return cal;
    }

    @Override
    protected List<String> getItems() {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < COUNT; i++) {
            Calendar cal = month(i);
            items.add(cal.get(Calendar.YEAR) + "年" + (cal.get(Calendar.MONTH) + 1) + "月");
        }
        return items;
    }

    @Override
    protected YearMonthWeekModel getModel(int position) {
        Calendar cal = month(position);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        YearMonthWeekModel model = new YearMonthWeekModel();
        model.setType("MONTH");
        model.setContent(String.valueOf(month));
        model.setYearforyear(year);
        model.setStartTime(DateUtils.getMonthStart(year, month).getTime());
        model.setEndTime(DateUtils.getMonthEnd(year, month, true).getTime());
        return model;
    }

    @Override
    protected String[] getTypeNames() {
        return new String[]{"thismonth", "lastmonth"};
    }
}
