/*
 * Groups a UserInfo, a list of UserOauth entries, a UserPassport and a begin_of_month day. Only
 * user and userPassport have setters.
 */
package com.selravo.wjz.model;

import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.api.UserOauth;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.model.api.TypedBaseModel;

import java.util.List;

public class HpUser extends TypedBaseModel {

    /**
     * This int has a getter but no setter here, so it reads 0 until it is filled some other way.
     */
    int begin_of_month;

    UserInfo user;
    List<UserOauth> userOauth;
    UserPassport userPassport;


    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to it change this
     * object's list.
     */
    public List<UserOauth> getUserOauth() {
        return userOauth;
    }

    public UserPassport getUserPassport() {
        return userPassport;
    }

    public void setUserPassport(UserPassport userPassport) {
        this.userPassport = userPassport;
    }


    public int getBegin_of_month() {
        return begin_of_month;
    }
}
