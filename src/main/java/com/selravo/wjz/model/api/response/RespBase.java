package com.selravo.wjz.model.api.response;

import com.selravo.wjz.model.api.BaseModel;

/**
 * What every server reply carries: a status code ("0000" when the call worked) and a message.
 */
public class RespBase extends BaseModel {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setStatusMessage(String status, String message) {
        this.status = status;
        this.message = message;
    }
}
