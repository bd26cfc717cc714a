/*
 * Gathers everything sent when registering, either an account with its password and code or a
 * third-party sign-in. Every member is a setter with no getter, so the values are only read by
 * whatever turns the object into the request body.
 */
package com.selravo.wjz.model.api.request;

import com.selravo.wjz.model.api.BaseModel;

/**
 * Register request: the account and its password and valid code, or a third-party sign-in
 * (oauth, openid, unionid), plus the device and place it comes from.
 */
public class ReqReg extends BaseModel {
    private String account;
    private String passwd;
    /**
     * The valid code of an account registration; a third-party sign-in fills oauth, openid and
     * unionid instead.
     */
    private String code;
    private String nick;
    private String headfile;
    /**
     * An int, so it reads 0 when setSex is never called.
     */
    private int sex;
    private String oauth;
    private String openid;
    /**
     * openid and unionid carry AuthModel's openId and unionId, the ids the sign-in provider
     * issued.
     */
    private String unionid;
    private String country_code;
    private String location;
    /**
     * lat and lng are primitives, so a request built without a position carries 0.0 for both
     * rather than no value.
     */
    private double lat;
    private double lng;
    /**
     * client through channel, with getuiClientId, describe the device and install the request
     * comes from; each is set on its own, and any left unset stays null.
     */
    private String client;
    private String os;
    private String model;
    private String imei;
    private String uuid;
    private String version;
    private String channel;
    private String getuiClientId;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setHeadfile(String headfile) {
        this.headfile = headfile;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setOauth(String oauth) {
        this.oauth = oauth;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setGetuiClientId(String getuiClientId) {
        this.getuiClientId = getuiClientId;
    }
}
