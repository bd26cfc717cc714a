package com.selravo.wjz.activity.bill;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.selravo.wjz.other.EventMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

/**
 * Date pick of the calendar screen: posts event 9 with the picked day (its midnight, in
 * milliseconds), which the bill screen takes as the bill's day, and closes the screen.
 */
class CalendarDateListener implements OnDateSelectedListener {

    private final CalanderActivity activity;

    CalendarDateListener(CalanderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        if (!selected) {
            return;
        }
        Calendar calendar = date.getCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        EventBus.getDefault().post(new EventMessage<>(9, calendar.getTimeInMillis()));
        activity.finish();
    }
}
