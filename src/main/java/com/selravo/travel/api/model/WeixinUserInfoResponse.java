/*
 * WeChat user profile result with errcode, nickname, unionid, sex and avatar URL, exposed through
 * getters only; errcode and sex are ints, so they read 0 when never set.
 */
package com.selravo.travel.api.model;

public class WeixinUserInfoResponse {
    private int errcode;

    /**
     * 普通用户昵称
     */
    private String nickname;

    /**
     * 普通用户的标识
     */
    private String unionid;

    /**
     * 普通用户性别
     */
    private int sex;

    /**
     * 用户头像
     */
    private String headimgurl;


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
