/*
 * Holds a bill's editable state for the bill screen as observables: setBill and init fill it, and
 * getUserBill reads it back. The bill time is kept as two parts, day and time of day, and both
 * setters refresh their sum in cash_timestamp. The place is held twice, as the name in poi and as
 * the full place in poiInfo; the full place is written out only when poiInfo is visible. A new
 * bill has id 0 until getUserBill gives it one, and that id is written back into this model.
 */
package com.selravo.wjz.mvp.model;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableDouble;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ObservableLong;
import android.databinding.ObservableShort;
import android.os.Bundle;

import com.baidu.mapapi.search.core.PoiInfo;
import com.selravo.wjz.dao.UserMemberManager;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.model.api.MPoiInfo;
import com.selravo.wjz.model.api.UserAlertClass;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.presenter.MemberViewModel;
import com.selravo.wjz.mvp.presenter.PayChannelViewModel;
import com.selravo.wjz.mvp.presenter.SheetBaseViewModel;
import com.selravo.wjz.utils.AppUtils;

/**
 * The bill shown on the bill screen, field by field as the layout binds them: amount, catalog,
 * member, pay channel, place, remark, picture, voice note, time and reimbursement state. It is
 * built from the VUserBill the screen is started with (extra "RespText2Bill") and turned back
 * into a UserBillDb for saving.
 */
public class BillDetailModel extends SheetBaseViewModel {

    public final ObservableLong id = new ObservableLong();
    public final ObservableLong uid = new ObservableLong();
    public final ObservableLong user_sheet_id = new ObservableLong();
    public final ObservableLong user_sheet_child_id = new ObservableLong();
    public final ObservableLong catelog1 = new ObservableLong();
    public final ObservableField<String> catelogName = new ObservableField<>();
    public final ObservableField<String> chooseMember = new ObservableField<>();
    public final ObservableField<String> content = new ObservableField<>();
    public final ObservableField<String> remark = new ObservableField<>();
    public final ObservableField<String> picfile = new ObservableField<>();
    public final ObservableField<String> soundPath = new ObservableField<>();
    public final ObservableField<String> poi = new ObservableField<>();
    /** Day of the bill, midnight in milliseconds. */
    public final ObservableLong day_time = new ObservableLong();
    /** Time of day of the bill, milliseconds after day_time. */
    public final ObservableLong detail_time = new ObservableLong();
    /** day_time + detail_time. */
    public final ObservableLong cash_timestamp = new ObservableLong();
    public final ObservableDouble cash = new ObservableDouble();
    /** 0 expense, 1 income: as shown; isIncome, set when saving, is what is stored. */
    public final ObservableShort direction = new ObservableShort();
    public final ObservableBoolean isIncome = new ObservableBoolean();
    public final ObservableInt baoxiao_allow = new ObservableInt();
    public final ObservableShort baoxiao_had = new ObservableShort();
    public final ObservableBoolean isPayChannelVisible = new ObservableBoolean(true);
    public final ObservableBoolean isPoiVisible = new ObservableBoolean();
    public final ObservableBoolean isBaoxiaoVisible = new ObservableBoolean();
    public final ObservableBoolean isRemindVisible = new ObservableBoolean();
    /**
     * With the default rate of 1.0 the typed amount and cash come out equal (see
     * BillEditViewModel.setCash).
     */
    public final ObservableField<Double> exchange = new ObservableField<>(1.0);
    public final ObservableField<Double> ammount = new ObservableField<>();
    public final ObservableInt status = new ObservableInt();
    public final ObservableInt syncstatus = new ObservableInt();
    /**
     * setBill never sets this, so unless a caller does, the saved row carries 0.
     */
    public final ObservableLong updated = new ObservableLong();
    public final ObservableField<String> user_member = new ObservableField<>();
    public final ObservableLong user_member_id = new ObservableLong();
    public final ObservableLong user_pay_channel_id = new ObservableLong();
    public final ObservableField<String> user_pay_channel_name = new ObservableField<>();

    /**
     * Taken from the bill in setBill and written back unchanged by getUserBill.
     */
    private String currency;
    /**
     * Same default that init uses for a missing bill_mode.
     */
    private int mode = 1;
    private int reimburseMode;
    private int billType;
    private MPoiInfo poiInfo;
    private UserAlertClass userAlert;
    private MemberViewModel member;
    private PayChannelViewModel payChannel;

    /** Copies the bill's fields in; returns this for chaining. */
    public BillDetailModel setBill(VUserBill bill) {
        // Values are copied one by one; the two models share no observables, so later edits here
        // do not reach the VUserBill.
        id.set(bill.id.get());
        uid.set(bill.uid.get());
        user_sheet_id.set(bill.user_sheet_id.get());
        user_sheet_child_id.set(bill.user_sheet_child_id.get());
        cash.set(bill.cash.get());
        exchange.set(bill.exchange.get());
        ammount.set(bill.ammount.get());
        content.set(bill.content.get());
        remark.set(bill.remark.get());
        catelog1.set(bill.catelog1.get());
        direction.set((short) bill.direction.get());
        picfile.set(bill.pic.get());
        poi.set(bill.poi.get());
        baoxiao_allow.set(bill.baoxiao_allow.get());
        baoxiao_had.set((short) bill.baoxiao_had.get());
        status.set(bill.status.get());
        syncstatus.set(bill.syncstatus.get());
        user_member_id.set(bill.user_member_id.get());
        // Looked up now only to show the name; with no match the name becomes null while the id is
        // kept.
        UserMemberDb member = UserMemberManager.getInstance().findMemberById(bill.user_member_id.get());
        user_member.set(member == null ? null : member.getName());
        user_pay_channel_id.set(bill.user_pay_channel_id.get());
        user_pay_channel_name.set(bill.user_pay_channel_name.get());
        currency = bill.getCurrency();
        // A time of 0 or less, the default of a new VUserBill, leaves the day and time-of-day
        // parts as they were.
        long time = bill.cash_time.get();
        if (time > 0) {
            // For 14:30 local time, day_time becomes that day's midnight and detail_time
            // 52,200,000 ms (14.5 h). Both setters recompute cash_timestamp, so after the second
            // call it equals the original time again.
            setDayTime(startOfDay(time));
            setDetailTime(time - startOfDay(time));
        }
        return this;
    }

    /**
     * Reads the screen's extras: "bill_operate_type" (the kind of bill screen: -1 a saved bill,
     * 0 a new bill of a catalog, 1 a loan, -4 a transfer, 2 or -3 a search result), "bill_mode"
     * (1 by default; 1 shows the place), "reimburse_mode" and "choose_member" (the member word
     * of the sheet, for hints).
     */
    public void init(Bundle bundle, Context context) {
        // Missing extras fall back to 0 for the operate type and the reimburse mode, and to 1 for
        // the mode.
        billType = bundle.getInt("bill_operate_type", 0);
        mode = bundle.getInt("bill_mode", 1);
        reimburseMode = bundle.getInt("reimburse_mode", 0);
        String memberWord = bundle.getString("choose_member");
        // A sheet without its own member word gets the fixed default word.
        chooseMember.set(memberWord == null ? "成员" : memberWord);
    }

    public int getMode() {
        return mode;
    }

    public int getReimburseMode() {
        return reimburseMode;
    }

    public int getBillType() {
        return billType;
    }

    public long getBillId() {
        return id.get();
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public double getCash() {
        return cash.get();
    }

    public void setDayTime(long dayTime) {
        // Setting day_time directly instead of through this method would leave cash_timestamp
        // stale.
        day_time.set(dayTime);
        cash_timestamp.set(dayTime + detail_time.get());
    }

    public void setDetailTime(long detailTime) {
        detail_time.set(detailTime);
        cash_timestamp.set(day_time.get() + detailTime);
    }

    public void setPicPath(String path) {
        picfile.set(path);
    }

    public MPoiInfo getPoiInfo() {
        return poiInfo;
    }

    /** Keeps the place; a hidden place (not visible) is kept by its name only. */
    public void setPoiInfo(MPoiInfo info) {
        this.poiInfo = info;
        // A null info, or one without a PoiInfo, clears the shown name to null; a null info also
        // hides the place.
        PoiInfo place = info == null ? null : info.getPoiInfo();
        poi.set(place == null ? null : place.name);
        isPoiVisible.set(info != null && info.isPoiVisible());
    }

    public UserAlertClass getUserAlert() {
        return userAlert;
    }

    public void setUserAlert(UserAlertClass userAlert) {
        this.userAlert = userAlert;
    }

    public MemberViewModel getMember() {
        return member;
    }

    /**
     * Protected, so only subclasses such as BillEditViewModel store the picked member.
     */
    protected void setMember(MemberViewModel member) {
        this.member = member;
    }

    public PayChannelViewModel getPayChannel() {
        return payChannel;
    }

    protected void setPayChannel(PayChannelViewModel payChannel) {
        this.payChannel = payChannel;
    }

    /** The bill as a database row, as it stands in this model; a new bill gets its own id here. */
    public UserBillDb getUserBill() {
        // The id goes into the model itself, so a second call, as getBillDb makes, returns the
        // same id instead of a fresh one.
        if (id.get() == 0) {
            id.set(AppUtils.generateId());
        }
        UserBillDb bill = new UserBillDb();
        bill.setId(id.get());
        bill.setUid(uid.get());
        bill.setUser_sheet_id(user_sheet_id.get());
        bill.setUser_sheet_child_id(user_sheet_child_id.get());
        bill.setCash(cash.get());
        // Only the summed timestamp is stored, not the day and time-of-day parts.
        bill.setCash_time(cash_timestamp.get());
        bill.setBaoxiao_allow(baoxiao_allow.get());
        bill.setBaoxiao_had(baoxiao_had.get());
        bill.setPic(picfile.get());
        // If isIncome was never set, the bill is saved as an expense (0) whatever the shown
        // direction holds.
        bill.setDirection((short) (isIncome.get() ? 1 : 0));
        bill.setContent(content.get());
        bill.setCatelog1(catelog1.get());
        bill.setRemark(remark.get());
        bill.setSound(soundPath.get());
        bill.setStatus(status.get());
        bill.setSyncstatus(syncstatus.get());
        bill.setUpdated(updated.get());
        bill.setCurrency(currency);
        bill.setAmmount(ammount.get());
        // A null rate leaves the row's exchange column unset.
        if (exchange.get() != null) {
            bill.setExchange(exchange.get());
        }
        // An id of 0 means none was picked, and the row's member column is then left unset.
        if (user_member_id.get() != 0) {
            bill.setUser_member_id(user_member_id.get());
        }
        // The channel name is written only together with a nonzero channel id.
        if (user_pay_channel_id.get() != 0) {
            bill.setUser_pay_channel_id(user_pay_channel_id.get());
            bill.setUser_pay_channel_name(user_pay_channel_name.get());
        }
        // A visible, complete place stores its name, address, city and, where known, its
        // coordinates. Otherwise only the name in poi is stored, and address and coordinates stay
        // unset.
        if (poiInfo != null && poiInfo.isPoiVisible() && poiInfo.getPoiInfo() != null) {
            PoiInfo place = poiInfo.getPoiInfo();
            bill.setPoi(place.name);
            bill.setAddress(place.address);
            bill.setCity(place.city);
            if (place.location != null) {
                bill.setLat(place.location.latitude);
                bill.setLng(place.location.longitude);
            }
        } else {
            bill.setPoi(poi.get());
        }
        return bill;
    }

    /** Same row as {@link #getUserBill()}, for the save task. */
    public UserBillDb getBillDb() {
        return getUserBill();
    }

    /**
     * Midnight of the same day in the device's default time zone, taken from a Calendar in that
     * zone.
     */
    private static long startOfDay(long millis) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
        calendar.set(java.util.Calendar.MINUTE, 0);
        calendar.set(java.util.Calendar.SECOND, 0);
        calendar.set(java.util.Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
