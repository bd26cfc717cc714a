/*
 * Response holding one UserBill in data plus a Long tag that may be null. Only data has a setter.
 */
package com.selravo.wjz.model.api.response;

import com.selravo.wjz.model.api.UserBill;

public class RespBillAdd extends RespBase {
    UserBill data;
    Long tag;

    public UserBill getData() {
        return data;
    }

    public void setData(UserBill data) {
        this.data = data;
    }

    public Long getTag() {
        return tag;
    }
}
