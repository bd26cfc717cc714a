/*
 * One user setting as a key and value pair, read through the two getters.
 */
package com.selravo.travel.api.model;

import com.selravo.wjz.model.api.BaseModel;

public class UserSettingClass extends BaseModel {

    private String thekey;

    private String thevalue;

    public String getThekey() {
        return thekey;
    }

    public String getThevalue() {
        return thevalue;
    }
}
