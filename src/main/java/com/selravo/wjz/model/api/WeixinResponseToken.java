/*
 * Token response holding errcode, access_token and openid through getters only. Because errcode is
 * an int, an unset errcode reads as 0.
 */
package com.selravo.wjz.model.api;

/**
 * Responce for getting weixin token
 */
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
