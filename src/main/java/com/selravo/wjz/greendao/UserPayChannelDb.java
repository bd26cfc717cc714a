/*
 * Holds one pay-channel row as a serializable object, with the sheet member's fields minus the
 * sheet reference. Data enters through one of three paths: the eight-argument constructor,
 * assignment from an HpUserPayChannel server record, or createPayChannel for a channel made on the
 * device.
 */
package com.selravo.wjz.greendao;

import com.selravo.wjz.model.api.HpUserPayChannel;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.UserManager;

/**
 * A pay channel (cash, card, ...) of a user; uid 0 rows are shared defaults.
 */
public class UserPayChannelDb implements java.io.Serializable {

    /**
     * Pinned serialization version; without it the JVM derives one from the class shape, so edits
     * would make earlier serialized copies unreadable.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private long uid;
    private long created;
    private long updated;
    /**
     * Boxed, so unlike the primitive fields it can hold null, which is also its value after the
     * no-argument constructor.
     */
    private Integer sort_order;
    private int status;
    private int syncstatus;

    public UserPayChannelDb() {
    }

    /**
     * Arguments follow field order: id, name, uid, created, updated, sort_order, status,
     * syncstatus.
     */
    public UserPayChannelDb(long id, String name, long uid, long created, long updated, Integer sort_order, int status, int syncstatus) {
        this.id = id;
        this.name = name;
        this.uid = uid;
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
    public UserPayChannelDb assignment(HpUserPayChannel item) {
        // The id is overwritten too, so the server record's key replaces any locally generated
        // one.
        id = item.getId();
        name = item.getName();
        uid = item.getUid();
        created = item.getCreated();
        updated = item.getUpdated();
        sort_order = item.getSort_order();
        status = item.getStatus();
        syncstatus = item.getSyncstatus();
        return this;
    }


    /**
     * A new pay channel of the signed-in user: a fresh id, status 1 and syncstatus 0 (not yet on
     * the server).
     */
    public static UserPayChannelDb createPayChannel(String name) {
        // One timestamp feeds both created and updated, and sort_order starts at 0. The uid is
        // read from UserManager at call time, so the channel belongs to whoever is signed in when
        // this runs.
        long now = System.currentTimeMillis();
        return new UserPayChannelDb(AppUtils.generateId(), name, UserManager.getInstance().getUid(),
                now, now, 0, 1, 0);
    }
}
