/*
 * Carries one child entry of a user sheet and can be filled from a UserSheetChildDb row through
 * assignment, which copies the stored columns onto this object and returns it for chaining. Apart
 * from assignment, only syncstatus and the background image file can be changed after
 * construction.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.greendao.UserSheetChildDb;

import java.io.File;

public class HpUserSheetChild extends TypedBaseModel<HpUserSheetChild, UserSheetChildDb> {

    private long id;
    private String name;
    private long uid;
    /**
     * Boxed, like sort_order below, so a null coming from the source row survives assignment
     * instead of being forced to 0.
     */
    private Long user_sheet_id;
    private String bg_color;
    private String bg_image;
    private long created;
    private long updated;
    private Integer sort_order;
    private int status;
    private int syncstatus;
    /**
     * Set only through setbg_imagefile; assignment leaves it untouched and no getter returns it.
     */
    private File bg_imagefile;
    private int finished;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getUid() {
        return uid;
    }

    public Long getUser_sheet_id() {
        return user_sheet_id;
    }

    public String getBg_color() {
        return bg_color;
    }

    public String getBg_image() {
        return bg_image;
    }

    public long getCreated() {
        return created;
    }

    public long getUpdated() {
        return updated;
    }

    public Integer getSort_order() {
        return sort_order;
    }

    public int getStatus() {
        return status;
    }

    public int getSyncstatus() {
        return syncstatus;
    }

    public void setSyncstatus(int syncstatus) {
        this.syncstatus = syncstatus;
    }

    public void setbg_imagefile(File f) {
        this.bg_imagefile = f;
    }

    public int getFinished() {
        return finished;
    }

    /**
     * Overwrites every column-backed field from the given row in one pass, leaving bg_imagefile as
     * it was. It returns this so a new instance can be filled inline, e.g. new
     * HpUserSheetChild().assignment(row).
     */
    public HpUserSheetChild assignment(UserSheetChildDb childDb) {
        id = childDb.getId();
        name = childDb.getName();
        uid = childDb.getUid();
        user_sheet_id = childDb.getUser_sheet_id();
        bg_color = childDb.getBg_color();
        bg_image = childDb.getBg_image();
        created = childDb.getCreated();
        updated = childDb.getUpdated();
        sort_order = childDb.getSort_order();
        status = childDb.getStatus();
        syncstatus = childDb.getSyncstatus();
        finished = childDb.getFinished();
        return this;
    }
}
