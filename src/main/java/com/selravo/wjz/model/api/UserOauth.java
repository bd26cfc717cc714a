/*
 * Model exposing oauth, openid and unionid through getters only, plus a nickname that can be set
 * and is never returned as null.
 */
package com.selravo.wjz.model.api;

/**
 * 用户信息
 */
public class UserOauth extends BaseModel {
    private String nickname;


    private String oauth;
    private String openid;
    private String unionid;

    public String getOauth() {
        return oauth;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }


    /**
     * Replaces a null nickname with an empty string and stores it in the field, so later reads
     * return "" as well.
     */
    public String getNickName() {
        if (nickname == null) nickname = "";
        return nickname;
    }

    public void setNickName(String nickName) {
        this.nickname = nickName;
    }


}
