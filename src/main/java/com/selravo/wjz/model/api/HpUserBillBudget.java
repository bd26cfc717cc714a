/*
 * Budget record for a user's sheet and child sheet, holding an amount, created and updated times,
 * a status and a sync status. It extends BaseViewModel2 and is parameterized with
 * UserBillBudgetDb. Only syncstatus has a setter; every other field is read through its getter.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.greendao.UserBillBudgetDb;
import com.selravo.wjz.model.view.BaseViewModel2;

public class HpUserBillBudget extends BaseViewModel2<HpUserBillBudget, UserBillBudgetDb> {
    private long id;
    private long uid;
    private long user_sheet_id;
    /**
     * user_sheet_child_id is primitive, so an absent value reads as 0, the same as user_sheet_id.
     */
    private long user_sheet_child_id;

    private double budget;           //预算金额
    private long created;            //创建时间
    private long updated;            //更新时间
    private int status;            //状态
    /**
     * This is the only writable field here, and setSyncstatus changes it in place.
     */
    private int syncstatus;

    public long getId() {
        return id;
    }

    public long getUid() {
        return uid;
    }

    public double getBudget() {
        return budget;
    }

    public long getCreated() {
        return created;
    }

    public long getUpdated() {
        return updated;
    }

    public int getStatus() {
        return status;
    }

    public long getUser_sheet_id() {
        return user_sheet_id;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

    public long getUser_sheet_child_id() {
        return user_sheet_child_id;
    }
}
