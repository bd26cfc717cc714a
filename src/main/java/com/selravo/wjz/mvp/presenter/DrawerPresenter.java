/*
 * Backs the navigation drawer through data-binding observables. The title, user name, sheet name
 * and the statistics and union visibility flags are refreshed from the current sheet, its template
 * and the logged-in user. It also keeps small pieces of screen state: dialog tag, selected time,
 * sheet id, remind count and a custom trigger. buildAlertInfo turns the stored trigger into a
 * UserAlertClass whose begin time is moved one month ahead. The constructor sets a placeholder
 * user name and pulls the sheet name and visibility flags at once.
 */
package com.selravo.wjz.mvp.presenter;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.CustomTrigger;
import com.selravo.wjz.model.api.UserAlertClass;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.UserManager;

import java.util.Calendar;
import java.util.Date;

public class DrawerPresenter extends SheetBaseViewModel {
    //弹窗标识
    public final static int DIALOG_TAG_TRAVEL = 1;
    public final static int DIALOG_TAG_UNITE_CONFIRM = 2;
    public final static int DIALOG_TAG_UNITE_INVITE = 3;
    public final static int DIALOG_TAG_FORCE_EXIT = 4;

    public final static int DIALOG_TAG_UNITE_SHEET = 5;

    public final static int DIALOG_TAG_SELF_SHEET = 6;

    public final static int DIALOG_TAG_SEE_UNITE = 7;

    public final static String TAG_ACCOUNT_FRAGMENT = "bill_add";
    public final static String TAG_FAMILY_FRAGMENT = "bill_union";
    public final static String TAG_LABEL_FRAGMENT = "bill_query";
    public final static String TAG_REPORT_FRAGMENT = "bill_stat";
    public final static String TAG_NOTICE_FRAGMENT = "bill_alert";
    public final static String TAG_DAIKUAN_FRAGMENT = "daikuan";
    public final static String TAG_BANK_CARD_FRAGMENT = "bank_card";
    public final static String TAG_FINANCE_SERVICE = "finance_service";
    public final static String TAG_PROFIT = "profit";

    public final static int TAG_CUSTOM_REMIND = 210;
    public final static int TAG_UNION_ACCOUNT = 209;

    //弹出新手导航标识
    public final static int GUIDE_NETWORK_INTERCEPT = 1;
    /**
     * The four values in this group are distinct powers of two.
     */
    public final static int GUIDE_DRAWERLAYOUT_OPEN = 2;
    public final static int GUIDE_RECORD_OPEN = 4;
    public final static int DIALOG_TAG_IMMERSE_GUIDE = 8;

    public final  ObservableField<String> titleName = new ObservableField();
    public final  ObservableField<String> drawerUserName = new ObservableField();
    public final  ObservableField<String> drawerSheetName = new ObservableField();
    public final  ObservableField<String> drawerSheetPrompt = new ObservableField();
    public final  ObservableField<String> drawerQueryPrompt = new ObservableField();
    public final  ObservableField<String> drawerStatisticsPrompt = new ObservableField();
    public final  ObservableField<String> drawerUnitePrompt = new ObservableField();
    public final  ObservableField<String> drawerRemindPrompt = new ObservableField();
    public final  ObservableField<String> drawerBankCardPrompt = new ObservableField();
    public final  ObservableField<String> drawerFinancePrompt = new ObservableField();
    public final ObservableBoolean isDrawerStatisticsVisible = new ObservableBoolean();
    public final ObservableBoolean isDrawerUniteVisible = new ObservableBoolean();

    private int dialogTag;
    private long selectedTime;

    /**
     * Leaves both names untouched when there is no current sheet, so the drawer keeps showing the
     * previous name.
     */
    public void refreshSheetName(){
        UserSheetDb userSheet = UserSheetController.getInstance().getCurrentSheet();
        if(userSheet != null){
            drawerSheetName.set(userSheet.getName());
            titleName.set(userSheet.getName());
        }
    }

    public void refreshUserName() {
        UserInfo user = UserManager.getInstance().getUserInfo();
        if(user != null){
            drawerUserName.set(user.getNick());
        }
    }

    /**
     * Both flags follow one rule: shown only when a template exists and its charts value is
     * nonzero.
     */
    public void refreshStatVisibility() {
        SheetTempleteDb templeteDb = UserSheetController.getInstance().getTemplete();
        if(templeteDb!= null && templeteDb.getCharts() != 0) {
            isDrawerStatisticsVisible.set(true);
            isDrawerUniteVisible.set(true);
        }else {
            isDrawerStatisticsVisible.set(false);
            isDrawerUniteVisible.set(false);
        }
    }

    /**
     * Refreshes the sheet name and visibility but not the user name, which keeps the placeholder
     * until refreshUserName finds a user.
     */
    public DrawerPresenter() {
        drawerUserName.set("未登录");
        refreshSheetName();
        refreshStatVisibility();
    }

    public void setDialogTag(int dialogTag) {
        this.dialogTag = dialogTag;
    }

    public int getDialogTag() {
        return dialogTag;
    }

    public long getSelectedTime() {
        return selectedTime;
    }

    public void setSelectedTime(long selectedTime) {
        this.selectedTime = selectedTime;
    }

    /**
     * Restores the same placeholder that the constructor sets.
     */
    public void resetUserName() {
        drawerUserName.set("未登录");
    }

    public UserInfo getUserInfo(){
        return UserManager.getInstance().getUserInfo();
    }

    public void setSheetId(Long sheetId) {
        this.sheetId = sheetId;
    }

    private Long sheetId;//账本ID.

    private int remindCount;//remind数量.

    public int getRemindCount() {
        return remindCount;
    }

    public void setRemindCount(int remindCount) {
        this.remindCount = remindCount;
    }

    private CustomTrigger trigger;

    public CustomTrigger getTrigger() {
        return trigger;
    }

    public void setTrigger(CustomTrigger trigger) {
        this.trigger = trigger;
    }

    /**
     * setTrigger must have been called first, since trigger is dereferenced directly. The begin
     * time is shifted one month and divided by 1000, so the alert carries seconds while the
     * trigger holds milliseconds.
     */
    public UserAlertClass buildAlertInfo(){
        UserAlertClass userAlertClass = new UserAlertClass();
        userAlertClass.setName(trigger.getName());
        userAlertClass.setCircle(trigger.getCircle());
        userAlertClass.setBegin_time(computeNextBeginTime(trigger.getBegin_time()) / 1000);
        return userAlertClass;
    }

    /**
     * Moves a millisecond time to the same day, hour and minute of the next month, clamping the
     * day to that month's length and dropping seconds and milliseconds. Calendar months are
     * zero-based, hence the +1, and December rolls over to January of the next year. Example: the
     * 31st of a January at 8:30 becomes the last day of February (28 or 29) at 8:30.
     */
    private long computeNextBeginTime(long begin_time) {
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(begin_time);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int nextMonth = (month + 1 > 12) ? 1 : month + 1;
        int nextYear = (month + 1 > 12) ? year + 1 : year;
        Date date = DateUtils.getLastDayOfMonth(nextYear, nextMonth, false);
        String lastDay_yyyyMMddHHmm = DateUtils.format(date.getTime(), "yyyyMMddHHmm");
        // Characters 6 to 8 of yyyyMMddHHmm are the dd part, which gives the number of the target
        // month's last day.
        String lastDay = lastDay_yyyyMMddHHmm.substring(6, 8);
        int lastDayInt = Integer.parseInt(lastDay);
        if(day > lastDayInt){
            day = lastDayInt;
        }
        // The target time is written out as text in the same layout as the parse pattern below.
        String next_time_str = nextYear + "年" + nextMonth + "月" + day + "日 " + hour + ":" + minute;
        return DateUtils.parse(next_time_str, "yyyy年M月d日 HH:mm");
    }
}
