/*
 * Shows a popup with start and end date pickers and reports the chosen range as a
 * YearMonthWeekModel of type DATE. The constructor builds everything through initViews and seeds
 * both pickers from the given times, or from today when either time is 0. Picker callbacks keep
 * startTime at the first millisecond and endTime at the last millisecond of the chosen days.
 * Submit checks the order, then notifies the listener and dismisses.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.common.Logger;
import com.selravo.wjz.listener.DialogController;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.ui.tint.TintUtils;
import com.selravo.wjz.ui.view.dialog.PopupDialog;

import java.util.Calendar;

/**
 * 功能说明：日期选择对话框
 */
public class DatePickDialog implements View.OnClickListener, DialogController {

    private Context context;
    private TextView cancelButton, submitButton;
    private PopupDialog dialog;
    private DatePicker startPicker, endPicker;
    /**
     * Range in milliseconds delivered on submit, changed only by initViews and the picker
     * callbacks.
     */
    private long startTime, endTime;
    private View rootView;
    /**
     * A 0 in either one means no initial range.
     */
    private long initialStartTime;
    private long initialEndTime;
    private OnDateSelectedListener listener;

    public interface OnDateSelectedListener {
        void onDateSelected(YearMonthWeekModel yearMonthWeekModel);
    }

    public DatePickDialog(Context context, long initialStartTime, long initialEndTime, OnDateSelectedListener listener) {
        this.context = context;
        this.initialStartTime = initialStartTime;
        this.initialEndTime = initialEndTime;
        this.listener = listener;
        initViews();
    }

    /**
     * Calling this again builds a new dialog and views and replaces the earlier ones.
     */
    public void initViews() {
        // 加载布局文件
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_date_picker_view,null);
        dialog = new PopupDialog(context,rootView,2);
        dialog.setCancelable(true);
        startPicker = (DatePicker) rootView.findViewById(R.id.date_picker_start_id);
        endPicker = (DatePicker) rootView.findViewById(R.id.date_picker_last_id);
        cancelButton = (TextView) rootView.findViewById(R.id.tv_date_dialog_cancle);
        submitButton = (TextView) rootView.findViewById(R.id.tv_date_dialog_submit);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        submitButton.setTextColor(TintUtils.getTintColor());
        int startYear ,startMonth , startDayOfMonth , endYear , endMonth , endDayOfMonth;
        // Without a full initial range, both pickers show today, and the range spans the whole
        // current day, from 00:00:00.000 to 23:59:59.999.
        if (initialStartTime == 0 || initialEndTime == 0) {
            Calendar calendar = Calendar.getInstance();
            startYear = calendar.get(Calendar.YEAR);
            startMonth = calendar.get(Calendar.MONTH);
            startDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            endYear = calendar.get(Calendar.YEAR);
            endMonth = calendar.get(Calendar.MONTH);
            endDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.set(Calendar.HOUR_OF_DAY,calendar.getMinimum(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE,calendar.getMinimum(Calendar.MINUTE));
            calendar.set(Calendar.SECOND,calendar.getMinimum(Calendar.SECOND));
            calendar.set(Calendar.MILLISECOND,calendar.getMinimum(Calendar.MILLISECOND));
            startTime = calendar.getTimeInMillis();
            calendar.set(Calendar.HOUR_OF_DAY,calendar.getMaximum(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE,calendar.getMaximum(Calendar.MINUTE));
            calendar.set(Calendar.SECOND,calendar.getMaximum(Calendar.SECOND));
            calendar.set(Calendar.MILLISECOND,calendar.getMaximum(Calendar.MILLISECOND));
            endTime = calendar.getTimeInMillis();
        } else {
            startTime = initialStartTime;
            endTime = initialEndTime;
            // Given times are kept as they are, not rounded to day bounds. The month is reduced by
            // 1 because DatePicker months run 0 to 11, e.g. March formats as 3 and becomes 2.
            startYear = Integer.parseInt(com.selravo.wjz.utils.DateUtils.format(startTime,"yyyy"));
            startMonth = Integer.parseInt(com.selravo.wjz.utils.DateUtils.format(startTime,"M"))-1;
            startDayOfMonth = Integer.parseInt(com.selravo.wjz.utils.DateUtils.format(startTime,"d"));
            endYear = Integer.parseInt(com.selravo.wjz.utils.DateUtils.format(endTime,"yyyy"));
            endMonth = Integer.parseInt(com.selravo.wjz.utils.DateUtils.format(endTime,"M"))-1;
            endDayOfMonth = Integer.parseInt(com.selravo.wjz.utils.DateUtils.format(endTime,"d"));

        }

        // The earliest selectable date is set only when parsing gives a non-zero time.
        long time = com.selravo.wjz.utils.DateUtils.parse("1990", "yyyy");
        if (time != 0) {
            startPicker.setMinDate(time);
            endPicker.setMinDate(time);
        }
        // Neither picker can move past the moment the dialog was built.
        startPicker.setMaxDate(System.currentTimeMillis());
        endPicker.setMaxDate(System.currentTimeMillis());
        // Calendar.set with year, month and day keeps the current time of day, so each time field
        // is reset to its minimum to get the day's first millisecond.
        startPicker.init(startYear, startMonth, startDayOfMonth, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

                Calendar calendar = Calendar.getInstance();
                calendar.set(year, monthOfYear, dayOfMonth);
                calendar.set(Calendar.HOUR_OF_DAY,calendar.getMinimum(Calendar.HOUR_OF_DAY));
                calendar.set(Calendar.MINUTE,calendar.getMinimum(Calendar.MINUTE));
                calendar.set(Calendar.SECOND,calendar.getMinimum(Calendar.SECOND));
                calendar.set(Calendar.MILLISECOND,calendar.getMinimum(Calendar.MILLISECOND));
                startTime = calendar.getTimeInMillis();
            }
        });
        // End dates move to the day's last millisecond, so a range that starts and ends on one day
        // still covers it.
        endPicker.init(endYear, endMonth, endDayOfMonth, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, monthOfYear, dayOfMonth);
                calendar.set(Calendar.HOUR_OF_DAY,calendar.getMaximum(Calendar.HOUR_OF_DAY));
                calendar.set(Calendar.MINUTE,calendar.getMaximum(Calendar.MINUTE));
                calendar.set(Calendar.SECOND,calendar.getMaximum(Calendar.SECOND));
                calendar.set(Calendar.MILLISECOND,calendar.getMaximum(Calendar.MILLISECOND));
                endTime = calendar.getTimeInMillis();
            }
        });
    }


    @Override
    public void show() {
        dialog.show();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        dialog.setOnDismissListener(onDismissListener);
    }

    @Override
    public void onClick(View view) {

        // Clicks come only from the two buttons wired in initViews.
        switch (view.getId()) {

            case R.id.tv_date_dialog_cancle:
                dismiss();
                break;
            case R.id.tv_date_dialog_submit:
                confirmSelection();
                break;
        }
    }

    /**
     * A start later than the end shows a toast and leaves the dialog open, while equal times pass.
     * On success the listener, if set, gets the range before the dialog closes.
     */
    private void confirmSelection() {

        if (startTime > endTime) {
            Toaster.getInstance().show("结束日期不能早于开始日期");
            return;
        } else {
            YearMonthWeekModel yearMonthWeekModel = new YearMonthWeekModel();
            yearMonthWeekModel.setType("DATE");
            yearMonthWeekModel.setStartTime(startTime);
            yearMonthWeekModel.setEndTime(endTime);
            Logger.log("DatePickStartToLastDialog", "setstartTime:" + startTime + " setlastTime:" + endTime);
            if(listener != null)
                listener.onDateSelected(yearMonthWeekModel);
            dismiss();
        }
    }

}
