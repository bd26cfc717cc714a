/*
 * Response that can carry a single RespText2BillData in data, a list of them in datas, and a
 * multi_id string; all are read-only.
 */
package com.selravo.travel.api.model.response;

import com.selravo.wjz.model.api.response.RespBase;

import java.util.ArrayList;

public class RespText2Bill extends RespBase {

    RespText2BillData data;
    ArrayList<RespText2BillData> datas;
    String multi_id;

    public RespText2BillData getData() {
        return data;
    }

    public ArrayList<RespText2BillData> getDatas() {
        return datas;
    }

    public String getMulti_id() {
        return multi_id;
    }
}
