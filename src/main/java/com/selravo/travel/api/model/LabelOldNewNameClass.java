/*
 * Holds a label's old and new names as two strings, exposed only through getters.
 */
package com.selravo.travel.api.model;

import com.selravo.wjz.model.api.BaseModel;

public class LabelOldNewNameClass extends BaseModel {

    private String labelOldName;
    private String labelNewName;

    public String getLabelOldName() {
        return labelOldName;
    }

    public String getLabelNewName() {
        return labelNewName;
    }
}
