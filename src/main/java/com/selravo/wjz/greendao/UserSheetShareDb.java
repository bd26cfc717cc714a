/*
 * Holds one sharing record for a sheet as a plain Serializable bean with getters and setters for
 * every field. The assignment method overwrites every field from a server record and returns this
 * instance, so it can be chained onto new UserSheetShareDb(). Boxed fields may be null, while
 * primitive ones default to 0.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.model.api.HpUserSheetShare;

/**
 * A user a sheet is shared with (a member of a joint sheet), with nick and head image.
 */
public class UserSheetShareDb implements java.io.Serializable {

    /**
     * Pinned so Java serialization keeps reading older streams after a field change, leaving
     * fields they lack at their defaults.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private String user_nick;
    private String user_head;
    private long uid;
    /**
     * user_sheet_id and own_uid are boxed and may be null, unlike uid, which reads 0 when unset.
     */
    private Long user_sheet_id;
    private Long own_uid;
    private long created;
    private long updated;
    private Integer sort_order;
    private int status;
    private int syncstatus;

    public UserSheetShareDb() {
    }

    /**
     * Parameters follow the field declaration order; a caller building the object from columns
     * must pass them in that order.
     */
    public UserSheetShareDb(long id, String user_nick, String user_head, long uid, Long user_sheet_id, Long own_uid, long created, long updated, Integer sort_order, int status, int syncstatus) {
        this.id = id;
        this.user_nick = user_nick;
        this.user_head = user_head;
        this.uid = uid;
        this.user_sheet_id = user_sheet_id;
        this.own_uid = own_uid;
        this.created = created;
        this.updated = updated;
        this.sort_order = sort_order;
        this.status = status;
        this.syncstatus = syncstatus;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    public String getUser_head() {
        return user_head;
    }

    public void setUser_head(String user_head) {
        this.user_head = user_head;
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

    public Long getOwn_uid() {
        return own_uid;
    }

    public void setOwn_uid(Long own_uid) {
        this.own_uid = own_uid;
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

    /**
     * Copies every column from the server record and returns this.
     */
    public UserSheetShareDb assignment(HpUserSheetShare share) {
        id = share.getId();
        user_nick = share.getUser_nick();
        user_head = share.getUser_head();
        uid = share.getUid();
        user_sheet_id = share.getUser_sheet_id();
        own_uid = share.getOwn_uid();
        created = share.getCreated();
        updated = share.getUpdated();
        sort_order = share.getSort_order();
        // status and syncstatus are taken as the server sent them; nothing here resets syncstatus.
        status = share.getStatus();
        syncstatus = share.getSyncstatus();
        return this;
    }

}
