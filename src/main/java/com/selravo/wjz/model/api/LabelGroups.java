/*
 * Named label group with an id and its LabelList entries, all read through getters;
 * LabelsList.LabelsData holds a list of these groups.
 */
package com.selravo.wjz.model.api;

import java.util.ArrayList;

public class LabelGroups extends BaseModel {

    private String name;
    private ArrayList<LabelList> label_list;
    private Long id;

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
