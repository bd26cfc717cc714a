/*
 * Carries one account's profile. uid has only a getter, so it keeps whatever value filled the
 * object, while account, nick and password have setters and can be changed on an existing
 * instance.
 */
package com.selravo.wjz.model.api;

/**
 * The account the server knows: id, login name, nickname, head image path and password.
 */
public class UserInfo extends BaseModel {
    /**
     * A primitive long, so a uid that was never filled reads as 0 rather than null.
     */
    private long uid;
    private String account;
    private String nick;
    private String head;
    private String password;

    public long getUid() {
        return uid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNick() {
        return nick;
    }

    public String getHead() {
        return head;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
