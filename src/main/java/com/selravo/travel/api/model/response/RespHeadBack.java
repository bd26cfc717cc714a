package com.selravo.travel.api.model.response;

public class RespHeadBack extends RespBase {
    /**
     * Only a getter exists; head stays null until assigned.
     */
    private String head;

    public String getHead() {
        return head;
    }
}
