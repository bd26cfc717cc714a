package com.selravo.travel.activity.web;

import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.ui.view.DatePickDialog;

/**
 * Answer of the date-range dialog opened when a custom range was chosen without dates: the picked
 * range is shown and loaded like any other period.
 */
class DateRangeEmptyListener implements DatePickDialog.OnDateSelectedListener {
    private final WebViewActivity activity;

    DateRangeEmptyListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(YearMonthWeekModel yearMonthWeekModel) {
        activity.initDate(yearMonthWeekModel);
    }
}
