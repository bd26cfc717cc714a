/*
 * Response carrying a UserBill payload alongside a CustomTrigger, a trigger string and a tag; only
 * data and tag have setters.
 */
package com.selravo.travel.api.model.response;

import com.selravo.wjz.model.api.response.RespBase;

import com.selravo.wjz.model.api.CustomTrigger;
import com.selravo.wjz.model.api.UserBill;

public class RespBillAdd extends RespBase {

    CustomTrigger alert_trigger;
    public  CustomTrigger getAlert_trigger() {
        return alert_trigger;
    }

    String trigger;

    public  String getTrigger(){return trigger;}

    UserBill data;

    public UserBill getData() {
        return data;
    }

    public void setData(UserBill data) {
        this.data = data;
    }

    /**
     * Boxed Long, so tag may be null, and unboxing a null tag into a long throws
     * NullPointerException.
     */
    Long tag;

    public Long getTag() {
        return tag;
    }

    public void setTag(Long tag) {
        this.tag = tag;
    }
}
