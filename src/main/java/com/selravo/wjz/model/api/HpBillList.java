/*
 * Pairs bills grouped under section keys with a monthly stat object. The LinkedHashMap keeps its
 * sections in insertion order, so whoever fills it decides the order readers iterate in.
 */
package com.selravo.wjz.model.api;

import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.model.view.SectionUserBill;

import java.util.LinkedHashMap;
import java.util.List;

public class HpBillList extends TypedBaseModel {

    /**
     * SectionUserBill is the map key, so its equals and hashCode decide whether two sections fall
     * into one entry.
     */
    LinkedHashMap<SectionUserBill,List<UserBill>> bill_list;
    RespMonthStatClass  stat;

    public LinkedHashMap<SectionUserBill,List<UserBill>> getBill_list() {
        return bill_list;
    }

    public void setBill_list(LinkedHashMap<SectionUserBill,List<UserBill>> bill_list) {
        this.bill_list = bill_list;
    }

    public RespMonthStatClass getStat() {
        return stat;
    }

    public void setStat(RespMonthStatClass stat) {
        this.stat = stat;
    }
}
