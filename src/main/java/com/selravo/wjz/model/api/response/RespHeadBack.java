/*
 * Response that adds one read-only head string to RespBase.
 */
package com.selravo.wjz.model.api.response;

public class RespHeadBack extends RespBase {
    public String getHead() {
        return head;
    }

    private String head;
}
