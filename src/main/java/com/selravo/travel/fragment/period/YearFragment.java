package com.selravo.travel.fragment.period;

import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The year page of the picker: this year and the 4 before it; a pick is a "YEAR" model with the
 * year as its content and its start and end.
 */
public class YearFragment extends PeriodListFragment {

    private static final int COUNT = 5;

    private int year(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(DateUtils.getCurrentTime(true));
        return cal.get(Calendar.YEAR) - offset;
    }

    @Override
    protected List<String> getItems() {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < COUNT; i++) {
            items.add(year(i) + "年");
        }
        return items;
    }

    @Override
    protected YearMonthWeekModel getModel(int position) {
        int year = year(position);
        YearMonthWeekModel model = new YearMonthWeekModel();
        model.setType("YEAR");
        model.setContent(String.valueOf(year));
        model.setStartTime(DateUtils.getYearRange(year).getTime());
        model.setEndTime(DateUtils.getYearRangeEnd(year).getTime());
        return model;
    }

    @Override
    protected String[] getTypeNames() {
        return new String[]{"thisyear"};
    }
}
