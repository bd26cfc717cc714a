/*
 * Response wrapper whose data holds a list of BillLabelGroup entries, each a named list of label
 * names. Data is a non-static inner class tied to an enclosing LabelsBill.
 */
package com.selravo.travel.api.model;

import com.selravo.wjz.model.api.BillLabelGroup;

import com.selravo.wjz.model.api.BaseModel;

import com.selravo.wjz.model.api.response.RespBase;

import java.util.ArrayList;

public class LabelsBill extends RespBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public class Data extends BaseModel{
        private ArrayList<BillLabelGroup> label_group;

        public ArrayList<BillLabelGroup> getLabel_group() {
            return label_group;
        }
    }

}
