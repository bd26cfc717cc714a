/*
 * Response wrapper carrying one UserAlertClass payload; the field is only read, never set, here.
 */
package com.selravo.travel.api.model.response;

import com.selravo.wjz.model.api.response.RespBase;

import com.selravo.wjz.model.api.UserAlertClass;

public class RespAddUserAlert extends RespBase {
    private UserAlertClass data;

    public UserAlertClass getData() {
        return data;
    }
}
