/*
 * Read-only setting entry on top of BaseModel holding a thekey/thevalue string pair, with no
 * setters declared.
 */
package com.selravo.wjz.model.api;

public class UserSettingClass extends BaseModel {
    public String getThekey() {
        return thekey;
    }

    public String getThevalue() {
        return thevalue;
    }

    private String thekey;
    private String thevalue;
}
