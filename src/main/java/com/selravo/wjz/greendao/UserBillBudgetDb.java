/*
 * Holds one budget row as nine plain fields read and written through getters and setters.
 * assignment fills all nine at once from an HpUserBillBudget and returns the same instance, so a
 * caller can create and fill it in one expression. UserBillBudgetDbDao builds instances through
 * the nine-argument constructor when reading rows, and reads them back through the getters when
 * binding statements.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.model.api.HpUserBillBudget;

/**
 * The budget of a sheet (user_sheet_child_id 0) or of one child sheet.
 */
public class UserBillBudgetDb implements java.io.Serializable {

    /**
     * Fixed so that serialized instances stay compatible as long as the field set is unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primary key. Because it is a primitive, a new instance carries 0 until it is set or
     * assigned, and the dao still treats 0 as a real key.
     */
    private long id;
    private long uid;
    private long user_sheet_id;
    private long user_sheet_child_id;
    private double budget;
    private long created;
    private long updated;
    private int status;
    private int syncstatus;

    public UserBillBudgetDb() {
    }

    /**
     * Parameter order matches the column order the dao reads, so readEntity can pass cursor values
     * straight through by position.
     */
    public UserBillBudgetDb(long id, long uid, long user_sheet_id, long user_sheet_child_id, double budget, long created, long updated, int status, int syncstatus) {
        this.id = id;
        this.uid = uid;
        this.user_sheet_id = user_sheet_id;
        this.user_sheet_child_id = user_sheet_child_id;
        this.budget = budget;
        this.created = created;
        this.updated = updated;
        this.status = status;
        this.syncstatus = syncstatus;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getUser_sheet_id() {
        return user_sheet_id;
    }

    public void setUser_sheet_id(long user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
    }

    public long getUser_sheet_child_id() {
        return user_sheet_child_id;
    }

    public void setUser_sheet_child_id(long user_sheet_child_id) {
        this.user_sheet_child_id = user_sheet_child_id;
    }

    public double getBudget() {
        return budget;
    }

    public void setBudget(double budget) {
        this.budget = budget;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

    /**
     * Copies every column from the server record and returns this.
     */
    public UserBillBudgetDb assignment(HpUserBillBudget item) {
        // Every field is overwritten, id and syncstatus included, so any values held locally are
        // replaced by the source's values.
        id = item.getId();
        uid = item.getUid();
        user_sheet_id = item.getUser_sheet_id();
        user_sheet_child_id = item.getUser_sheet_child_id();
        budget = item.getBudget();
        created = item.getCreated();
        updated = item.getUpdated();
        status = item.getStatus();
        syncstatus = item.getSyncstatus();
        // Returning this allows new UserBillBudgetDb().assignment(item) to be written as one
        // expression.
        return this;
    }

}
