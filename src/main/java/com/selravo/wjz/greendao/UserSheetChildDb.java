/*
 * Holds one child-sheet row as a Serializable bean, which UserSheetChildDbDao fills through the
 * full constructor or the setters. The two assignment overloads populate an existing instance and
 * return it for chaining. One copies a server record completely, and the other derives a new child
 * sheet from a bill. Fields correspond one for one to the user_sheet_child columns, so any new
 * field must also be added to the DAO's mapping.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.model.api.HpUserSheetChild;
import com.selravo.wjz.utils.AppUtils;

/**
 * A child sheet inside a sheet: a trip, an investment or a loan, which bills point to through user_sheet_child_id.
 */
public class UserSheetChildDb implements java.io.Serializable {

    /**
     * Java serialization checks this value when reading an instance back.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private long uid;
    /**
     * Boxed fields such as user_sheet_id and sort_order back nullable columns, and null is stored
     * as SQL NULL.
     */
    private Long user_sheet_id;
    private String bg_color;
    private String bg_image;
    private long created;
    private long updated;
    private Integer sort_order;
    private int status;
    private int syncstatus;
    private int finished;

    public UserSheetChildDb() {
    }

    /**
     * UserSheetChildDbDao.readEntity passes values positionally, so this parameter order must
     * match the column ordinals 0 to 11.
     */
    public UserSheetChildDb(long id, String name, long uid, Long user_sheet_id, String bg_color, String bg_image, long created, long updated, Integer sort_order, int status, int syncstatus, int finished) {
        this.id = id;
        this.name = name;
        this.uid = uid;
        this.user_sheet_id = user_sheet_id;
        this.bg_color = bg_color;
        this.bg_image = bg_image;
        this.created = created;
        this.updated = updated;
        this.sort_order = sort_order;
        this.status = status;
        this.syncstatus = syncstatus;
        this.finished = finished;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public Long getUser_sheet_id() {
        return user_sheet_id;
    }

    public void setUser_sheet_id(Long user_sheet_id) {
        this.user_sheet_id = user_sheet_id;
    }

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public String getBg_image() {
        return bg_image;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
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

    public Integer getSort_order() {
        return sort_order;
    }

    public void setSort_order(Integer sort_order) {
        this.sort_order = sort_order;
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

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    /**
     * Copies every column from the server record and returns this.
     */
    public UserSheetChildDb assignment(HpUserSheetChild child) {
        // Every field is replaced, including id, syncstatus and finished, so the object takes on
        // the server's key and state.
        id = child.getId();
        name = child.getName();
        uid = child.getUid();
        user_sheet_id = child.getUser_sheet_id();
        bg_color = child.getBg_color();
        bg_image = child.getBg_image();
        created = child.getCreated();
        updated = child.getUpdated();
        sort_order = child.getSort_order();
        status = child.getStatus();
        syncstatus = child.getSyncstatus();
        finished = child.getFinished();
        return this;
    }

    /**
     * Opens a loan child sheet for the bill that starts it: a fresh id, named after the bill's
     * content, in the bill's sheet and with its user and times, status 1, not finished and not
     * yet synced.
     */
    public UserSheetChildDb assignment(UserBillDb bill) {
        // The key is generated locally with AppUtils.generateId, so it is known before insert.
        id = AppUtils.generateId();
        name = bill.getContent();
        uid = bill.getUid();
        user_sheet_id = bill.getUser_sheet_id();
        // The bill's pic becomes the background image. bg_color is not assigned here, so it keeps
        // whatever the object already held, which is null for a newly constructed instance.
        bg_image = bill.getPic();
        // Times are copied from the bill rather than read from the clock, so the child sheet
        // shares the bill's created and updated values.
        created = bill.getCreated();
        updated = bill.getUpdated();
        sort_order = 0;
        status = 1;
        syncstatus = 0;
        finished = 0;
        return this;
    }

}
