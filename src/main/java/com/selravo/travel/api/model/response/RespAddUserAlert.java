package com.selravo.travel.api.model.response;

import com.selravo.travel.api.model.UserAlertClass;

public class RespAddUserAlert extends RespBase {
    private UserAlertClass data;

    /**
     * Null until data is assigned; this class never assigns it.
     */
    public UserAlertClass getData() {
        return data;
    }
}
