/*
 * Third-party login binding that carries openid, oauth, unionid and nickname.
 */
package com.selravo.travel.api.model;

import com.selravo.wjz.model.api.BaseModel;

public class UserOauth extends BaseModel {

    private String openid;

    private String oauth;

    private String unionid;         //第三方平台的unioid

    private String nickname;

    public String getOauth() {
        return oauth;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid(){
        return unionid;
    }

    /**
     * A null nickname is replaced with "" and stored, so this getter never returns null.
     */
    public String getNickName() {

        if (nickname == null){
            nickname = "";
        }

        return nickname;
    }

    public void setNickName(String nickname) {
        this.nickname = nickname;
    }
}
