/*
 * Label entry that extends LabelLike with a uid and a group id. groupId is the only field settable
 * here; its setter takes a primitive long, which is boxed when stored.
 */
package com.selravo.wjz.model.api;

public class LabelList extends LabelLike {

    private Long uid;
    private Long groupId;

    public LabelList() {
    }

    public Long getUid() {
        return uid;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
