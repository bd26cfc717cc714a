/*
 * Payment channel record holding a name, an owner uid, created and updated times, a sort order, a
 * status and a sync status. assignment fills all eight fields from a UserPayChannelDb row and
 * returns this object. Afterwards only syncstatus can be changed, through setSyncstatus.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.greendao.UserPayChannelDb;

public class HpUserPayChannel extends TypedBaseModel<HpUserPayChannel, UserPayChannelDb> {

    private long    id;
    private String  name;
    private long    uid;
    private long    created;
    private long    updated;
    /**
     * sort_order is a boxed Integer and may be null, unlike status and syncstatus, which default
     * to 0.
     */
    private Integer sort_order;     //显示顺序
    private int status;             //状态
    private int syncstatus;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getUid() {
        return uid;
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

    /**
     * Returns this, so building and filling fit in one expression. A null argument throws
     * NullPointerException at the first getter call, and a null wrapper copied into a primitive
     * field throws while unboxing.
     */
    public HpUserPayChannel assignment(UserPayChannelDb userBillDb){
        this.id=userBillDb.getId();
        this.name=userBillDb.getName();
        this.uid=userBillDb.getUid();
        this.created=userBillDb.getCreated();
        this.updated=userBillDb.getUpdated();
        this.sort_order=userBillDb.getSort_order();
        this.status=userBillDb.getStatus();
        // Because syncstatus is copied, assignment replaces any value set earlier through
        // setSyncstatus.
        this.syncstatus=userBillDb.getSyncstatus();

        return this;
    }
}
