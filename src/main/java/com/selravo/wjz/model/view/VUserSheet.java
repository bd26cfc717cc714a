/*
 * Observable view model of one account sheet, bound to the UI through Android data binding.
 * assignment copies a UserSheetDb row into the observable and plain fields and returns this for
 * chaining, and the getters read the same fields back. The UI-only state (selection, ownership,
 * member count text and count) is never touched by assignment, so it keeps its value when the row
 * data is copied in again.
 */
package com.selravo.wjz.model.view;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ObservableLong;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.greendao.UserSheetDb;

public class VUserSheet extends BaseViewModel<VUserSheet, UserSheetDb> {
    public final ObservableLong id = new ObservableLong();//数据库Id
    public final ObservableLong uid = new ObservableLong();//用户Id
    public final ObservableLong sheet_templete_id = new ObservableLong();//账本模板ID
    private String bg_color;//皮肤背景颜色
    private String bg_image;//皮肤背景图片
    public final ObservableLong created = new ObservableLong();//本记录创建时间
    public final ObservableLong updated = new ObservableLong();//本记录最后更新时间
    public final ObservableInt sort_order = new ObservableInt();//排序
    public final ObservableInt status = new ObservableInt();//状态
    public final ObservableInt syncstatus = new ObservableInt();//同步状态
    public final ObservableInt type = new ObservableInt();//类型，见 TYPE_ADD、TYPE_MORE

    public final ObservableInt begin_of_month = new ObservableInt();//月初从几号开始
    private String currency;//币种

    public VUserSheet(){}

    /**
     * Only type is set; every other field keeps its default until assignment runs.
     */
    public VUserSheet(int type){
        this.type.set(type);
    }

    public final ObservableBoolean isSelected=new ObservableBoolean();//当前选中的

    public final ObservableField<String> name = new ObservableField<>();//名称

    public long getId() {
        return id.get();
    }

    public String getName() {
        return name.get();
    }

    public long getUid() {
        return uid.get();
    }

    public long getSheet_templete_id() {
        return sheet_templete_id.get();
    }

    public String getBg_color() {
        return bg_color;
    }

    public String getBg_image() {
        return bg_image;
    }

    public long getCreated() {
        return created.get();
    }

    public long getUpdated() {
        return updated.get();
    }

    public int getSort_order() {
        return sort_order.get();
    }

    public int getStatus() {
        return status.get();
    }

    public int getSyncstatus() {
        return syncstatus.get();
    }

    public int getType() {
        return type.get();
    }

    public int getBegin_of_month() {
        return begin_of_month.get();
    }

    public String getCurrency() {
        return currency;
    }

    public final static int TYPE_ADD=1;
    public final static int TYPE_MORE=2;

    /**
     * isOwner is never written in this class; memberCount is written only by setCount.
     */
    public final ObservableBoolean isOwner=new ObservableBoolean();
    public final ObservableField<String> memberCount=new ObservableField<>();

    /**
     * Kept as a Long so a sheet without a theme stays null; assignment copies it without unboxing.
     */
    private Long theme_id;

    public Long getTheme_id() {
        return theme_id;
    }

    /**
     * A count above 1 fills memberCount from the format_some_people string with the number passed
     * as text, so 3 formats with "3"; 0 or 1 sets memberCount to an empty string.
     */
    public void setCount(long count) {
        this.count = count;
        if (count>1){
            String format = String.format(MyApplication.getInstance().getString(R.string.format_some_people), count + "");
            memberCount.set(format);
        }else{
            memberCount.set("");
        }
    }

    public long getCount() {
        return count;
    }

    private long count;

    /**
     * sheet_templete_id and sort_order are unboxed, so the row must have both non-null; the other
     * values are copied as the row's getters return them.
     */
    public VUserSheet assignment(UserSheetDb userSheet) {
        id.set(userSheet.getId());
        name.set(userSheet.getName());
        uid.set(userSheet.getUid());
        sheet_templete_id.set(userSheet.getSheet_templete_id().longValue());
        bg_color = userSheet.getBg_color();
        bg_image = userSheet.getBg_image();
        created.set(userSheet.getCreated());
        updated.set(userSheet.getUpdated());
        sort_order.set(userSheet.getSort_order().intValue());
        status.set(userSheet.getStatus());
        syncstatus.set(userSheet.getSyncstatus());
        begin_of_month.set(userSheet.getBegin_of_month());
        currency = userSheet.getCurrency();
        theme_id=userSheet.getTheme_id();
        return this;
    }
}
