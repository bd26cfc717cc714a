/*
 * Holds a named list of label names for bills, read through two getters; both fields stay null
 * until something assigns them.
 */
package com.selravo.travel.api.model;

import com.selravo.wjz.model.api.LabelName;

import com.selravo.wjz.model.api.BaseModel;

import java.util.ArrayList;

public class BillLabelGroup extends BaseModel{
    private String name;
    private ArrayList<LabelName> label_list;

    public ArrayList<LabelName> getLabel_list() {
        return label_list;
    }

    public String getName() {
        return name;
    }


}
