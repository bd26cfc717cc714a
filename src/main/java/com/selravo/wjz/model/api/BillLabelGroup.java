/*
 * Pairs a group name with its LabelName entries, kept in an ArrayList and read through getters
 * only.
 */
package com.selravo.wjz.model.api;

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
