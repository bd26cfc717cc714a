/*
 * Read-only response holding nickname, unionid, headimgurl, sex and errcode through getters, with
 * no setters.
 */
package com.selravo.wjz.model.api;

/**
 * Response for getting weixin user info
 */
public class WeixinUserInfoResponse {
    private String nickname;
    private String unionid;
    /**
     * errcode and sex are primitive ints, so a value that was never set reads as 0, exactly like
     * an explicit 0.
     */
    private int errcode;
    private String headimgurl;
    private int sex;

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getUnionid() {
        return unionid;
    }

    public int getSex() {
        return sex;
    }
}
