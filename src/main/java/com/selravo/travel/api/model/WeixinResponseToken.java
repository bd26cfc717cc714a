/*
 * Result of a WeChat token request, holding errcode, access token and openid, exposed through
 * getters only.
 */
package com.selravo.travel.api.model;

public class WeixinResponseToken {

    private int errcode;

    private String access_token;

    private String openid;

    public int getErrcode() {
        return errcode;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
