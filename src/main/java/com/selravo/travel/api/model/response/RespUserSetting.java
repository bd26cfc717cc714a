/*
 * Serializable response carrying a list of UserSettingClass as data plus a separate list of
 * UserAlertClass alerts; both lists are read-only here.
 */
package com.selravo.travel.api.model.response;

import com.selravo.wjz.model.api.response.RespBase;

import com.selravo.wjz.model.api.UserAlertClass;
import com.selravo.wjz.model.api.UserSettingClass;

import java.io.Serializable;
import java.util.List;

public class RespUserSetting extends RespBase implements Serializable{
    private List<UserSettingClass> data;

    public List<UserAlertClass> getAlert_list() {
        return alert_list;
    }

    private List<UserAlertClass> alert_list;

    public List<UserSettingClass> getData() {
        return data;
    }

}
