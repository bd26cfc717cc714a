/*
 * Response wrapper exposing a single url string, read through getUrl.
 */
package com.selravo.travel.api.model.response;

import com.selravo.wjz.model.api.response.RespBase;

public class RespBillShareInvite extends RespBase{
    String url;

    public String getUrl() {
        return url;
    }
}
