/*
 * Member record tied to a user sheet, typed against UserMemberDb through TypedBaseModel. Every
 * field is readable through a getter, and only syncstatus can be changed here.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.greendao.UserMemberDb;

public class HpUserSheetMember extends TypedBaseModel<HpUserSheetMember, UserMemberDb> {
    private long id;
    private String name;
    private long uid;
    /**
     * Boxed Long, so a missing sheet link can be null rather than 0; sort_order follows the same
     * pattern.
     */
    private Long user_sheet_id;
    private long created;
    private long updated;
    private Integer sort_order;
    private int status;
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

    public Long getUser_sheet_id() {
        return user_sheet_id;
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
