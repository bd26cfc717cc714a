/*
 * Observable view model of one catalog entry within an account sheet. assignment copies a
 * UserSheetCatalogDb row into the fields and returns this for chaining. The public observables
 * bind directly to the UI, while isincome, sort_order, status and syncstatus are private and only
 * isincome has a getter and setter.
 */
package com.selravo.wjz.model.view;

import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ObservableLong;
import android.databinding.ObservableShort;

import com.selravo.wjz.greendao.UserSheetCatalogDb;

public class VUserSheetCatelog extends BaseViewModel2<VUserSheetCatelog, UserSheetCatalogDb> {

    public ObservableLong id = new ObservableLong();
    public ObservableLong catalog_id = new ObservableLong();
    public ObservableLong created = new ObservableLong();
    public ObservableField<String> icon_code = new ObservableField<>();//图标编码
    public ObservableLong uid = new ObservableLong();//所属的用户id
    public ObservableLong updated = new ObservableLong();
    public ObservableLong user_sheet_id = new ObservableLong(); //关联的账本ID
    public ObservableField<String> name = new ObservableField<>();

    /**
     * Stays 0 on a fresh object when the row has no isincome value, because assignment skips null
     * there.
     */
    private ObservableShort isincome = new ObservableShort();
    private ObservableInt sort_order = new ObservableInt();
    private ObservableInt status = new ObservableInt();
    private ObservableInt syncstatus = new ObservableInt();

    public long getId() {
        return id.get();
    }

    public long getCatalog_id() {
        return catalog_id.get();
    }

    public String getIcon_code() {
        return icon_code.get();
    }

    public void setIcon_code(String iconCode){
        icon_code.set(iconCode);
    }

    public short getIsincome() {
        return isincome.get();
    }

    public void setIsincome(short s) {
        isincome.set(s);
    }

    public String getName() {
        return name.get();
    }

    public void setName(String n) {
        name.set(n);
    }

    //类型为收入的时候
    public static final short INCOME = 1;

    public static final String CODE_CASH_ADD = "-1000";
    public static final String CODE_IMCONTE_ADD = "-1001";

    /**
     * Only isincome is null-checked; sort_order and user_sheet_id are unboxed and must be
     * non-null, and the rest are passed as the row returns them. Reusing one object for a row
     * whose isincome is null keeps the previous row's income flag.
     */
    public VUserSheetCatelog assignment(UserSheetCatalogDb userSheetCatalogDb) {
        id.set(userSheetCatalogDb.getId());
        catalog_id.set(userSheetCatalogDb.getCatalog_id());
        created.set(userSheetCatalogDb.getCreated());
        icon_code.set(userSheetCatalogDb.getIcon_code());
        if (userSheetCatalogDb.getIsincome() != null) {
            isincome.set(userSheetCatalogDb.getIsincome().shortValue());
        }
        name.set(userSheetCatalogDb.getName());
        sort_order.set(userSheetCatalogDb.getSort_order().intValue());
        status.set(userSheetCatalogDb.getStatus());
        syncstatus.set(userSheetCatalogDb.getSyncstatus());
        uid.set(userSheetCatalogDb.getUid());
        updated.set(userSheetCatalogDb.getUpdated());
        user_sheet_id.set(userSheetCatalogDb.getUser_sheet_id().longValue());
        return this;
    }
}
