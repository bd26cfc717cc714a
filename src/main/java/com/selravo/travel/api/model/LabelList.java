/*
 * Extends LabelLike with the id of its owning group and a uid.
 */
package com.selravo.travel.api.model;

import com.selravo.wjz.model.api.LabelLike;

/**
 * 在服务器  "data":{"label_group":[ 有一个列表。
 */
public class LabelList extends LabelLike{
    private Long groupId;
    private Long uid;

    public Long getUid() {
        return uid;
    }

    public Long getGroupId() {
        return groupId;
    }

    /**
     * Takes a primitive long, so it can never store null, though groupId stays null until this is
     * called.
     */
    public void setGroupId(long value) {
        this.groupId = value;
    }
}
