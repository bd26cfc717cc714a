/*
 * Lets the user create or edit one alert (its name, begin time, repeat cycle and end date) and
 * then save or delete it through ApiClient. The alert arrives as a serialized "userAlert" extra or
 * starts empty, and every picker writes straight into that object. Times are kept in seconds and
 * multiplied by 1000 only for formatting and parsing. Choosing a begin time takes two steps:
 * onDateSet stores a yyyyMMdd prefix in sb and opens the time picker, whose onTimeSet appends HHmm
 * and parses the whole string. saveData checks the object and sends it as a UserAlertClassReq with
 * yyyyMMddHHmm strings.
 */
package com.selravo.wjz.activity.other;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.travel.api.model.NewIdResBean;
import com.selravo.wjz.model.api.UserAlertClass;
import com.selravo.wjz.model.api.UserAlertClassReq;
import com.selravo.travel.api.request.ApiAbstractCallback;
import com.selravo.travel.api.request.ApiClient;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.travel.ui.view.dialog.BottomShareDialog;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.ThemeUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;

/**
 * Screen for creating or editing one user alert: name, begin time, repeat cycle and end date. It
 * saves or deletes the alert through ApiClient. It implements the date and time set listeners, and onDateSet and
 * onTimeSet are the entry points for those callbacks.
 */
public class NoticeAddActivity extends BaseSwipeBackActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {


    @Override protected boolean needCalligraphyContextWrapper() {
        return false;
    }

    /**
     * Holds the yyyyMMdd prefix from onDateSet until onTimeSet appends the hour and minute. It is
     * cleared when the time picker is cancelled or the time is rejected, and it is carried across
     * recreation through onSaveInstanceState.
     */
    private StringBuilder sb;
    /**
     * Repeat-cycle values that are stored and sent, in the same order as user_alert_zhouqi_items,
     * whose entries are the ones shown; choosewhich indexes both arrays.
     */
    String[]
                                        timeZhouqiarrayEnglish;
    /**
     * Non-null only while the delete confirmation is open; both dialog buttons reset it so the
     * next delete tap builds a new dialog.
     */
    BottomShareDialog       mDialog;
    UserAlertClass userAlert;
    /**
     * The alert is resolved before super.onCreate, so it is already non-null if any base-class
     * step run during super.onCreate reads it.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        Intent intent=getIntent();
        if(intent!=null){
            Bundle b=intent.getExtras();
            if(b!=null){
                userAlert=(UserAlertClass)b.getSerializable("userAlert");
            }
        }
        if(userAlert==null){
            userAlert=new UserAlertClass();
        }
        super.onCreate(savedInstanceState);
        // Restores a date prefix saved while the time picker was open, so an onTimeSet delivered
        // after recreation still has its yyyyMMdd part.
        if (savedInstanceState != null && savedInstanceState.getString("sb") != null) {
            sb = new StringBuilder(savedInstanceState.getString("sb"));
        }
        initData();
    }

    /**
     * The English cycle array must be loaded before initItemDataZhouqi, which searches and indexes
     * it.
     */
    private void initData(){
        TextView      tv_alert_add_name=getView(R.id.tv_alert_add_name);
        Typeface type = Typeface.createFromAsset(getAssets(),"fonts/font.otf");
        tv_alert_add_name.setTypeface(type);
        timeZhouqiarrayEnglish=getResources().getStringArray(R.array.user_alert_zhouqi_english_items);
        initItemDataName();
        initItemDataTime();
        initItemDataZhouqi();
        initItemDataEndTime();
    }
    /**
     * Casts findViewById to whatever view type the caller assigns it to; a mismatched type fails
     * with ClassCastException at the call site.
     */
    @SuppressWarnings("unchecked") private <T extends View> T getView(int id){
        return (T)findViewById(id);
    }
    /**
     * setText and setVisibility do nothing for ids that are not present in the inflated layout.
     */
    private void setText(int id,String str){
        TextView view=getView(id);
        if(view!=null){
            view.setText(str);
        }
    }
    private void setVisibility(int id,int visibility){
        View view=getView(id);
        if(view!=null){
            view.setVisibility(visibility);
        }
    }
    /**
     * Selected index into the two cycle arrays; -1 means the stored cycle matched no entry.
     */
    private int choosewhich = -1;
    final void initItemDataName(){
        if (StringUtils.isNotEmpty(userAlert.getName())) {
            setText(R.id.tv_alert_add_name,userAlert.getName());
        }
    }
    /**
     * Tells onDateSet and chooseDate whether the date being picked is the end date (true) or the
     * begin date (false).
     */
    private boolean isClickEndTime;
    private void initItemDataTime(){
        // A begin time of zero or less means none is set yet, so the label keeps its layout text.
        if (userAlert.getBegin_time() > 0) {
            // Stored seconds become milliseconds; the pattern holds year, month, day and a 24-hour
            // hour:minute.
            String str=DateUtils.format(userAlert.getBegin_time() * 1000,
                                                                                            "yyyy\u5e74M\u6708d\u65e5 HH:mm");
            setText(R.id.tv_alert_add_time,str);
        }
    }
    /**
     * Shows the end date without a time of day, because onDateSet always fixes the end time at
     * 23:59.
     */
    private void initItemDataEndTime() {
        if (userAlert.getEnd_time() > 0) {
            String str = DateUtils.format(userAlert.getEnd_time() * 1000, "yyyy\u5e74M\u6708d\u65e5");
            setText(R.id.tv_alert_add_endtime,str);
        }
    }
    /**
     * Maps the stored cycle to an index by a case-insensitive match. It then updates the label,
     * writes the array value back, and shows the end-date row for every index except 0. An empty
     * cycle defaults to index 3, and because that value is written back, saveData sends the
     * default. A non-empty cycle that matches nothing leaves choosewhich unchanged (initially -1),
     * so the label is untouched and the end-date row stays visible.
     */
    final void initItemDataZhouqi(){
        if (StringUtils.isNotEmpty(userAlert.getCircle())) {
            for (int i=0;i<timeZhouqiarrayEnglish.length;i++) {
                if (userAlert.getCircle().equalsIgnoreCase(timeZhouqiarrayEnglish[i])) {
                    choosewhich = i;
                    break;
                }
            }
        }else{
            choosewhich=3;
        }

        if(choosewhich>-1) {
            String str = getResources().getStringArray(R.array.user_alert_zhouqi_items)[choosewhich];
            setText(R.id.tv_alert_add_zhouqi, str);
            userAlert.setCircle(timeZhouqiarrayEnglish[choosewhich]);
        }
        // Hiding the row also affects saving: saveData reads the row's isShown() to decide whether
        // the end time is checked and sent.
        if (choosewhich == 0) {
            setVisibility(R.id.relay_notice_end_time, View.GONE);
        } else {
             setVisibility(R.id.relay_notice_end_time,View.VISIBLE);
        }
    }
    /**
     * The null check stops a second dialog from opening while one is already showing.
     */
    private void showDeleteDialog(){
        if(mDialog==null) {
            mDialog = new BottomShareDialog(this,R.string.delete_prompt,R.string.delete_user_alert_real,R.string.cancel,R.string.delete,new BottomShareDialog.CancelClickListener() {
                        @Override public void cancelClickListener()
                        {
                            mDialog.dismiss();
                            mDialog=null;
                        }
                    });
            mDialog.setOkClickListener(new BottomShareDialog.OKClickListener() {

                @Override public void okClickListener()
                {
                    mDialog.dismiss();
                    mDialog=null;
                    deleteRequestService();

                }
            });
            mDialog.setCancelOnTouchOutside(true);
            mDialog.showDialog();
        }
    }
    /**
     * Shows the loading view and hides it in both callbacks. Only success closes the screen, so
     * after a failure the alert stays open for another try.
     */
    final void deleteRequestService() {
        showLoadingView(true);
        final long id=userAlert.getId();
        ApiClient.deleteUserAlert(id ,
                                           new ApiAbstractCallback<String>() {
                                               @Override public void onSuccess(String key,String result){

                                                   showLoadingView(false);
                                                   NoticeAddActivity.this.finish();
                                               }
                                               @Override public void onFailure(String key,int status,
                                                                               String error)
                                               {
                                                   NoticeAddActivity.this.showToast(error);
                                                   showLoadingView(false);
                                               }
                                           },hashCode());
    }
    @Override protected int getContentView(){
        return R.layout.activity_notice_addview;
    }

    /**
     * An alert with no name is treated as new and gets the add title without a delete menu. A
     * named alert shows its name and gets the delete menu unless the "remind_ok_enter" extra is 1.
     */
    @Override
    public void updateNavigationBarStyle(NavigationBar bar, int itemFlag) {
        bar.setNavigationIcon(R.drawable.ic_back_white);
        if(StringUtils.isEmpty(userAlert.getName())){
            bar.setTitle(R.string.add_record_notice);
        }else {
            if(getIntent().getExtras().getInt("remind_ok_enter")!=1)
            bar.setMenus(new int[]{ R.menu.menu_delete });
            bar.setTitle("" + userAlert.getName());
        }
    }
    /**
     * Delete is handled here and reported as consumed; any other item falls through to the base
     * class.
     */
    @Override public boolean onItemSelectListener(int itemId) {
        boolean finish=false;
        switch (itemId){
            case R.id.action_delete:
                showDeleteDialog();
                finish=true;
                break;
        }
        if(!finish)
            finish= super.onItemSelectListener(itemId);
        return finish;
    }

    @OnClick(value={R.id.relay_notice_name,R.id.relay_notice_time,R.id.relay_notice_zhouqi,R.id.relay_notice_end_time,R.id.tv_save}) public void onClick(View view){
        switch(view.getId())
        {
            case R.id.tv_save:
                saveData();
                break;
            case R.id.relay_notice_name: {
                final int themeColor = ThemeUtils.getThemeColor(this);
                String name=userAlert.getName();
                if(StringUtils.isEmpty(name))name="";
                // Input is limited to 1 to 10 characters and prefilled with the current name; the
                // callback stores the text and refreshes the label.
                new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                        .theme(com.afollestad.materialdialogs.Theme.LIGHT)
                        .title("\u8bf7\u8f93\u5165\u63d0\u9192\u540d\u79f0")
                        .inputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                        .inputRange(1, 10, themeColor)
                        .positiveText("\u786e\u5b9a")
                        .input(name, null, new com.afollestad.materialdialogs.MaterialDialog.InputCallback() {
                            @Override public void onInput(com.afollestad.materialdialogs.MaterialDialog dialog, CharSequence input) {
                                userAlert.setName(String.valueOf(input));
                                initItemDataName();
                                dialog.dismiss();
                            }
                        }).build()
                        .show();
                break;
            }
            // The begin time goes through the date picker first; onDateSet then opens the time
            // picker because isClickEndTime is false.
            case R.id.relay_notice_time:
                isClickEndTime = false;
                chooseDate();
                break;
            case R.id.relay_notice_zhouqi:{
                // Opens with choosewhich preselected. Picking the same entry changes nothing,
                // while a new one updates the circle and reruns initItemDataZhouqi to refresh the
                // label and the end-date row.
                new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                        .title("\u8bf7\u9009\u62e9\u63d0\u9192\u5468\u671f")
                        .items(R.array.user_alert_zhouqi_items)
                        .itemsCallbackSingleChoice(choosewhich, new com.afollestad.materialdialogs.MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View itemView, int which,
                                    CharSequence text) {
                                dialog.dismiss();
                                if (choosewhich != which) {
                                    choosewhich = which;
                                    userAlert.setCircle(timeZhouqiarrayEnglish[which]);
                                    initItemDataZhouqi();
                                }
                                return true;
                            }
                        })
                        .show();

                break;
            }
            // The end date uses only the date picker; onDateSet fixes its time of day.
            case R.id.relay_notice_end_time:
                isClickEndTime = true;
                chooseDate();
                break;
        }

    }
    /**
     * Starts at the current hour and minute, or at the existing begin time's hour and minute when
     * one is set; false asks the picker for its 12-hour layout. Cancelling empties sb, which
     * discards the date prefix from the preceding date step.
     */
    private void chooseTime(){
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        if (userAlert.getBegin_time() > 0 && !isClickEndTime) {
            hour = DateUtils.formatToInt(userAlert.getBegin_time() * 1000, "H");
            minute = DateUtils.formatToInt(userAlert.getBegin_time() * 1000, "m");
        }

        TimePickerDialog tpd = TimePickerDialog.newInstance(this, hour, minute, false);
        tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface dialogInterface) {
                sb.delete(0, sb.length());
            }
        });
        tpd.show(getFragmentManager(), "Timepickerdialog");
    }

    /**
     * Starts at today, or at the stored end or begin date depending on isClickEndTime. It blocks
     * days before the instant returned by DateUtils.getCurrentTime(true).
     */
    private void chooseDate(){
        Calendar calendar =Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (userAlert.getEnd_time() > 0 && isClickEndTime) {
            year = DateUtils.formatToInt(userAlert.getEnd_time() * 1000, "yyyy");
            month = DateUtils.formatToInt(userAlert.getEnd_time() * 1000, "M");
            // The M pattern gives months 1 to 12, while the picker, like Calendar.MONTH, counts
            // from 0, so 3 becomes 2.
            month--;
            day = DateUtils.formatToInt(userAlert.getEnd_time() * 1000, "d");
        }else if (userAlert.getBegin_time() > 0 && !isClickEndTime) {
            year = DateUtils.formatToInt(userAlert.getBegin_time() * 1000,
                                                                                     "yyyy");
            month = DateUtils.formatToInt(userAlert.getBegin_time() * 1000,
                                                                                        "M");
            month--;
            day = DateUtils.formatToInt(userAlert.getBegin_time() * 1000, "d");
        }

        Calendar max = Calendar.getInstance();
        max.setTimeInMillis(DateUtils.getCurrentTime(true));
        DatePickerDialog cdp =DatePickerDialog.newInstance(this, year, month ,day);
        cdp.setMinDate(max);
        cdp.show(getFragmentManager(), "Datepickerdialog");
    }
    /**
     * Checks run in order: a name, then a positive begin time, then, only when the end-date row is
     * visible and an end time is set, that the end time is not before the begin time. Both times
     * are in seconds, so they compare directly. The first check that fails shows a toast and
     * nothing is sent.
     */
    private void saveData(){
        if (userAlert != null) {
            if (StringUtils.isEmpty(userAlert.getName())) {
                showToast("\u63d0\u9192\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a");
            } else if (userAlert.getBegin_time() <= 0) {
                showToast("\u63d0\u9192\u65f6\u95f4\u4e0d\u80fd\u4e3a\u7a7a");
            }else if(userAlert.getEnd_time()!=0&&userAlert.getEnd_time()<userAlert.getBegin_time()&&getView(R.id.relay_notice_end_time).isShown()){
                showToast("\u5230\u671f\u65f6\u95f4\u5fc5\u987b\u5927\u4e8e\u63d0\u9192\u65f6\u95f4");
            }else {
                UserAlertClassReq alert=new UserAlertClassReq();
                alert.setName(userAlert.getName());
                alert.setId(userAlert.getId());
                alert.setCircle(userAlert.getCircle());
                alert.setBegin_time(DateUtils.format(userAlert.getBegin_time() * 1000,
                                                                                         "yyyyMMddHHmm"));
                // The end time is sent only when it is set and the row is visible, so a cycle at
                // index 0 never sends one, even if an earlier choice stored it.
                if(userAlert.getEnd_time()>0&&getView(R.id.relay_notice_end_time).isShown()) {
                    alert.setEnd_time(DateUtils.format(userAlert.getEnd_time()*1000,"yyyyMMddHHmm"));
                }
                ApiClient.saveUserAlert(alert,
                        new ApiAbstractCallback<NewIdResBean>() {

                            // Success closes the screen; failure only shows a toast and keeps the
                            // edits.
                            @Override public void onSuccess(String key,NewIdResBean result) {
                                showToast("\u4fdd\u5b58\u6210\u529f");
                                finish();
                            }

                            @Override public void onFailure(String key,int status,String error) {
                                showToast(error);
                            }
                        }, hashCode());
            }
        }
    }

    /**
     * Zero-pads hour and minute to two digits each (9 and 5 become 0905) and appends them to the
     * yyyyMMdd prefix, giving the twelve characters the yyyyMMddHHmm pattern expects. A result
     * that is not after the current time is rejected with a toast and the prefix is cleared, so
     * the user must pick the date again. An accepted result is stored in seconds.
     */
    @Override public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        String res="";
        if (hourOfDay < 10) {
            res += "0" + hourOfDay;
        } else {
            res += "" + hourOfDay;
        }
        if (minute < 10) {
            res += "0" + minute;
        } else {
            res += "" + minute;
        }
        sb.append(res);

        long begin_time=DateUtils.parse(sb.toString(), "yyyyMMddHHmm");
        if(begin_time<=DateUtils.getCurrentTime(true)){
            showToast(getString(R.string.notice_time_that_need_greater_than_now_time));
            sb.delete(0, sb.length());
        }else {
            userAlert.setBegin_time(begin_time/1000);
            initItemDataTime();
        }
    }

    /**
     * Builds yyyyMMdd from the picker values, adding 1 to the zero-based month and padding month
     * and day (monthOfYear 2 and day 5 give 03 and 05). For the end date it appends 2359, so the
     * alert runs through the last minute of that day, and stores the result in seconds. For the
     * begin date it starts a fresh sb with the prefix and opens the time picker to finish it.
     */
    @Override public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String res=""+year;
        if(monthOfYear+1<10){
            res+="0"+(monthOfYear+1);
        }else{
            res+=""+(monthOfYear+1);
        }

        if(dayOfMonth<10){
            res+="0"+dayOfMonth;
        }else{
            res+=""+dayOfMonth;
        }
        if (isClickEndTime) {
            res = res + "2359";
            userAlert.setEnd_time(DateUtils.parse(res, "yyyyMMddHHmm")/1000);
            initItemDataEndTime();
        } else {
            sb=new StringBuilder();
            sb.append(res);
            chooseTime();
        }
    }

    /**
     * Saves the partly built date so that a time picker still open across recreation can complete
     * the begin time.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (sb != null) {
            outState.putString("sb", sb.toString());
        }
    }

    /**
     * Pickers restored by the FragmentManager after recreation are found by the tags used in
     * show() and given this instance as their listener, so their results reach the current
     * activity.
     */
    @Override public void onResume() {
        TimePickerDialog tpd = (TimePickerDialog) getFragmentManager().findFragmentByTag
                ("Timepickerdialog");
        DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag
                ("Datepickerdialog");
        if (tpd != null) tpd.setOnTimeSetListener(this);
        if (dpd != null) dpd.setOnDateSetListener(this);
        super.onResume();
    }
}
