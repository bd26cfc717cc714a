/*
 * Share record for a user sheet, typed against UserSheetShareDb through TypedBaseModel. It pairs a
 * uid with display data (user_nick, user_head) and a separate own_uid, all readable through
 * getters; syncstatus is the only field that can be changed in place.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.greendao.UserSheetShareDb;

public class HpUserSheetShare extends TypedBaseModel<HpUserSheetShare, UserSheetShareDb> {
    private long id;
    private long uid;
    private String user_nick;
    private String user_head;

    private Long user_sheet_id;
    /**
     * Boxed like user_sheet_id, so its getter can return null when no value was supplied, unlike
     * the primitive uid, which defaults to 0.
     */
    private Long own_uid;
    private long created;
    private long updated;
    private Integer sort_order;
    private int status;
    private int syncstatus;

    public long getId() {
        return id;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public String getUser_head() {
        return user_head;
    }

    public long getUid() {
        return uid;
    }

    public Long getUser_sheet_id() {
        return user_sheet_id;
    }

    public Long getOwn_uid() {
        return own_uid;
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
}
