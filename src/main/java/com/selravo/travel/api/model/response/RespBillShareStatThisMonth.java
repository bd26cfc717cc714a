/*
 * Serializable response carrying a UserBillShare record together with a UserInfo held as user_ta.
 */
package com.selravo.travel.api.model.response;

import com.selravo.wjz.model.api.response.RespBase;

import com.selravo.travel.api.model.UserBillShare;
import com.selravo.wjz.model.api.UserInfo;

import java.io.Serializable;

public class RespBillShareStatThisMonth extends RespBase implements Serializable {

    /**
     * Read-only here, unlike user_ta, which also has a setter.
     */
    UserBillShare bill_share;
    UserInfo user_ta;
    public UserInfo getUser_ta() {
        return user_ta;
    }

    public void setUser_ta(UserInfo user_ta) {
        this.user_ta = user_ta;
    }

    public UserBillShare getBill_share() {
        return bill_share;
    }


}
