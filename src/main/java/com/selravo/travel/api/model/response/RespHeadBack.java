/*
 * Response wrapper carrying a single head string, read via getHead.
 */
package com.selravo.travel.api.model.response;

import com.selravo.wjz.model.api.response.RespBase;

public class RespHeadBack extends RespBase {
    private String head;

    public String getHead() {
        return head;
    }
}
