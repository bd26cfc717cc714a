package com.selravo.wjz.model.view;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableDouble;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ObservableLong;

import com.selravo.wjz.model.api.UserBill;

/**
 * View model of one bill handed to the bill detail screen (in the "RespText2Bill" extra). The
 * observable fields feed data binding; assignment copies a stored bill in.
 */
public class VUserBill extends BaseViewModel2<VUserBill, UserBill> {

    public final ObservableLong id = new ObservableLong();
    public final ObservableLong uid = new ObservableLong();
    public final ObservableLong user_sheet_id = new ObservableLong();
    public final ObservableLong user_sheet_child_id = new ObservableLong();
    /** Kind of bill (0 expense, 1 income, 2 other entries that carry a currency). */
    public final ObservableInt way = new ObservableInt();
    /** Rate from the bill's currency to the sheet's currency. */
    public final ObservableDouble exchange = new ObservableDouble(1.0d);
    /** Amount in the bill's own currency. */
    public final ObservableDouble ammount = new ObservableDouble();
    /** Amount in the sheet's currency. */
    public final ObservableDouble cash = new ObservableDouble();
    public final ObservableLong cash_time = new ObservableLong();
    public final ObservableField<String> content = new ObservableField<>();
    public final ObservableField<String> remark = new ObservableField<>();
    /** The bill's category, direction, picture, place, reimbursement and sync state. */
    public final ObservableLong catelog1 = new ObservableLong();
    public final ObservableInt direction = new ObservableInt();
    public final ObservableField<String> pic = new ObservableField<>();
    public final ObservableField<String> poi = new ObservableField<>();
    public final ObservableLong user_member_id = new ObservableLong();
    public final ObservableLong user_pay_channel_id = new ObservableLong();
    public final ObservableField<String> user_pay_channel_name = new ObservableField<>();
    public final ObservableInt baoxiao_allow = new ObservableInt();
    public final ObservableInt baoxiao_had = new ObservableInt();
    public final ObservableInt status = new ObservableInt();
    public final ObservableInt syncstatus = new ObservableInt();
    public final ObservableBoolean isDelPoiVisible = new ObservableBoolean();
    public final ObservableBoolean isEdit = new ObservableBoolean();

    private String currency;
    private boolean example;

    public VUserBill() {}

    public long getId() {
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

    public void setCash(double cash) {
        this.cash.set(cash);
    }

    public boolean isExample() {
        return example;
    }

    /**
     * Stamps the bill with the given time (milliseconds).
     */
    public void transformTime(long time) {
        cash_time.set(time);
    }

    /**
     * Copies a stored bill into this view model; null columns leave the defaults.
     */
    public VUserBill assignment(UserBill bill) {
        if (bill.getId() != null) id.set(bill.getId());
        if (bill.getUid() != null) uid.set(bill.getUid());
        user_sheet_id.set(bill.getUser_sheet_id());
        user_sheet_child_id.set(bill.getUser_sheet_child_id());
        if (bill.getWay() != null) way.set(bill.getWay());
        if (bill.getExchange() != null) exchange.set(bill.getExchange());
        if (bill.getAmmount() != null) ammount.set(bill.getAmmount());
        if (bill.getCash() != null) cash.set(bill.getCash());
        if (bill.getCash_time() != null) cash_time.set(bill.getCash_time());
        content.set(bill.getContent());
        remark.set(bill.getRemark());
        if (bill.getCatelog1() != null) catelog1.set(bill.getCatelog1());
        if (bill.getDirection() != null) direction.set(bill.getDirection());
        pic.set(bill.getPic());
        poi.set(bill.getPoi());
        baoxiao_allow.set(bill.getBaoxiao_allow());
        if (bill.getBaoxiao_had() != null) baoxiao_had.set(bill.getBaoxiao_had());
        status.set(bill.getStatus());
        syncstatus.set(bill.getSyncstatus());
        if (bill.getMember_id() != null) user_member_id.set(bill.getMember_id());
        if (bill.getPay_channel_id() != null) user_pay_channel_id.set(bill.getPay_channel_id());
        user_pay_channel_name.set(bill.getUser_pay_channel_name());
        currency = bill.getCurrency();
        example = bill.isExample();
        return this;
    }
}
