/*
 * Response whose payload pairs bill lists grouped under string keys with a RespMonthStatClass
 * statistics object. The LinkedHashMap keeps insertion order, so groups come back in the order
 * they were put in.
 */
package com.selravo.travel.api.model.response;

import com.selravo.wjz.model.api.response.RespMonthStatClass;

import com.selravo.wjz.model.api.response.RespBase;

import com.selravo.wjz.model.api.UserBill;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public class RespBillList extends RespBase {

    /**
     * Inner, non-static class: creating one in code needs an enclosing RespBillList instance.
     */
    public class RespBillListData implements Serializable{
        LinkedHashMap<String, List<UserBill>> bill_list;

        public LinkedHashMap<String, List<UserBill>> getBill_list() {
            return bill_list;
        }

        public void setBill_list(LinkedHashMap<String, List<UserBill>> bill_list) {
            this.bill_list = bill_list;
        }

        RespMonthStatClass stat;

        public RespMonthStatClass getStat() {
            return stat;
        }

        public void setStat(RespMonthStatClass stat) {
            this.stat = stat;
        }
    }

    RespBillListData data;

    public RespBillListData getData() {
        return data;
    }

}
