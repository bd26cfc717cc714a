/*
 * Carries the filters for a bill query: a begin and end range as longs, plus type, search word,
 * labels, catalog, income, reimbursement state, ta, days and a minimum day. Most fields can only
 * be set. Only begin, end, type and baoxiao_had have getters, so other code fills in the filters
 * and reads back just those four.
 */
package com.selravo.travel.api.model;

import com.selravo.wjz.model.api.BaseModel;

/**
 * 账单查询的请求消息
 */
public class BillQueryReq extends BaseModel {
    private long begin;
    private long end;
    private String type;
    private String search_word;
    private String labels;
    private String catelog;
    /**
     * Boxed Integer, so it stays null unless setIncome is called, whereas the int fields ta and
     * days start at 0.
     */
    private Integer income;
    private String reqtype;
    private Integer baoxiao_had;
    private int ta;
    private int days;
    private String minday;

    public void setIncome(Integer income) {
        this.income = income;
    }

    public Integer getBaoxiao_had() {
        return baoxiao_had;
    }

    public void setBaoxiao_had(Integer baoxiao_had) {
        this.baoxiao_had = baoxiao_had;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setMinday(String minday) {
        this.minday = minday;
    }

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public void setCatelog(String catelog) {
        this.catelog = catelog;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public void setTa(int ta) {
        this.ta = ta;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSearch_word(String search_word) {
        this.search_word = search_word;
    }

    public void setReqtype(String reqtype) {
        this.reqtype = reqtype;
    }
}
