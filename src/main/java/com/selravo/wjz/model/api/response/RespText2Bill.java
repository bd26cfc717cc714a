/*
 * Response that may carry one HpText2BillData in data, a list of them in datas, and a multi_id
 * string. All three fields are package-private and have getters only.
 */
package com.selravo.wjz.model.api.response;

import com.selravo.wjz.model.api.HpText2BillData;

import java.util.ArrayList;

public class RespText2Bill extends RespBase {
    HpText2BillData data;

    /**
     * datas is an ArrayList rather than a List, and the getter returns that same list.
     */
    ArrayList<HpText2BillData> datas;
    String multi_id;

    public HpText2BillData getData() {
        return data;
    }

    public ArrayList<HpText2BillData> getDatas() {
        return datas;
    }

    public String getMulti_id() {
        return multi_id;
    }
}
