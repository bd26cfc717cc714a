/*
 * Holds one label group: an id, a name and its list of LabelList entries, each of which can carry
 * its group id. All three fields are read-only here.
 */
package com.selravo.travel.api.model;

import com.selravo.wjz.model.api.LabelList;

import com.selravo.wjz.model.api.BaseModel;

import java.util.ArrayList;

public class LabelGroups extends BaseModel{
    private Long id;
    private String name;
    private ArrayList<LabelList> label_list;

    public ArrayList<LabelList> getLabel_list() {
        return label_list;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
