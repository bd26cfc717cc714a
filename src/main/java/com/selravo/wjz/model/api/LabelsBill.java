/*
 * Response type whose inner Data class carries a list of BillLabelGroup. Data is a non-static
 * inner class, so each instance needs an enclosing LabelsBill.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.model.api.response.RespBase;

import java.util.ArrayList;

public class LabelsBill extends RespBase {

    public class Data extends BaseModel {

        private ArrayList<BillLabelGroup> label_group;

        public ArrayList<BillLabelGroup> getLabel_group() {
            return label_group;
        }
    }

}
