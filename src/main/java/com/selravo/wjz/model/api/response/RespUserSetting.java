/*
 * Serializable response holding a list of UserAlertClass alerts and a list of UserSettingClass
 * entries, with getters only.
 */
package com.selravo.wjz.model.api.response;

import com.selravo.wjz.model.api.UserAlertClass;
import com.selravo.wjz.model.api.UserSettingClass;

import java.io.Serializable;
import java.util.List;

public class RespUserSetting extends RespBase implements Serializable {
    public List<UserAlertClass> getAlert_list() {
        return alert_list;
    }

    /**
     * Returns the settings list, not the alerts; the alerts come from getAlert_list.
     */
    public List<UserSettingClass> getData() {
        return data;
    }

    private List<UserAlertClass> alert_list;
    private List<UserSettingClass> data;
}
