package com.selravo.wjz.model.api;

/**
 * Profile of a third-party (WeChat or QQ) sign-in: the ids the provider issued plus the nick name,
 * avatar URL and sex that go into the OAuth registration request.
 */
public class AuthModel {
    private String openId;
    private String unionId;
    private String name;
    private String avator;
    private int sex;

    public AuthModel() {
    }

    public AuthModel(String openId, String unionId, String name, String avator, int sex) {
        this.openId = openId;
        this.unionId = unionId;
        this.name = name;
        this.avator = avator;
        this.sex = sex;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
