/*
 * Share record holding the owner uid, share id, status and expiry time. The uid and status getters
 * return text via String.valueOf, so a null field comes back as "null" rather than null.
 */
package com.selravo.travel.api.model;

import com.selravo.wjz.model.api.BaseModel;

public class UserBillShare extends BaseModel {

    public static final String SHARE_TYPE_NOW = "now";

    public static final String SHARE_TYPE_ALL = "all";

    private Long uid;

    private String shareid;

    private Integer status;

    private Long share_expire_time;//该分享过期时间

    public String getFromUid() {
        return String.valueOf(uid);
    }

    public void setFromUid(Long fromUid) {
        this.uid = fromUid;
    }

    public Long getShare_expire_time() {
        return share_expire_time;
    }

    public String getShareid() {
        return shareid;
    }

    public String getStatus() {
        return String.valueOf(status);
    }
}
