/*
 * Collects the filter values for a bill query: a scroll month, lists of category, member, uid and
 * pay ids, income and reimbursement flags, a date range, a day count, a search word and type
 * strings. Callers fill it through setters and read it back through getters. Some fields have only
 * one of the two accessors, so they can be written but not read back through a method, or the
 * reverse.
 */
package com.selravo.wjz.model.api;

import java.util.List;

public class BillQueryReq extends BaseModel{

    /**
     * The month is kept as a String; nothing here parses or checks its format, so callers must
     * agree on it.
     */
    private String currentScrllMonth;

    /**
     * This is a boxed Integer, as is income, so an unset value stays null and is distinct from 0.
     */
    private Integer baoxiao_had;
    private List<Long> cateloglist;
    private String catelog;
    private Integer income;
    private List<Long> Memberlist;
    private List<Long> uidlist;
    private List<Long> paylist;


    /**
     * There is no setter for onlyCost, so it reads false unless the field is filled some other
     * way.
     */
    public boolean isOnlyCost() {
        return onlyCost;
    }

    private boolean onlyCost;

    public String getCurrentScrllMonth() {
        return currentScrllMonth;
    }

    public void setCurrentScrllMonth(String currentScrllMonth) {
        this.currentScrllMonth = currentScrllMonth;
    }

    public long getUser_sheet_childId() {
        return user_sheet_childId;
    }

    public void setUser_sheet_childId(long user_sheet_childId) {
        this.user_sheet_childId = user_sheet_childId;
    }

    /**
     * This is a primitive long, so it reads 0 when never set.
     */
    private long user_sheet_childId;
    public List<Long> getCateloglist() {
        return cateloglist;
    }
    public void setCateloglist(List<Long> cateloglist) {
        this.cateloglist = cateloglist;
    }
    public List<Long> getPaylist() {
        return paylist;
    }
    public void setPaylist(List<Long> paylist) {
        this.paylist = paylist;
    }
    public List<Long> getMemberlist() {
        return Memberlist;
    }
    public void setMemberlist(List<Long> memberlist) {
        // The field name starts with a capital letter, so the lowercase parameter does not shadow
        // it and no "this." is needed.
        Memberlist = memberlist;
    }
    public List<Long> getUidlist() {
        return uidlist;
    }
    public void setUidlist(List<Long> uidlist) {
        this.uidlist = uidlist;
    }
    public Integer getIncome() {
        return income;
    }
    public void setIncome(Integer income) {
        this.income = income;
    }
    public Integer getBaoxiao_had() {
        return baoxiao_had;
    }
    public void setBaoxiao_had(Integer baoxiao_had) {
        this.baoxiao_had = baoxiao_had;
    }
    /**
     * days, minday, begin and end are stored independently; the class enforces no relation between
     * them, such as begin being at most end.
     */
    private int days;
    private String minday;
    private long begin;
    private long end;
    /**
     * labels, ta, catelog and reqtype have setters but no getters in this class, so their values
     * can only be read from the fields directly.
     */
    private String labels;
    private int ta;

    public String getType() {
        return type;
    }

    private String type;
    private String reqtype;

    public String getSearch_word() {
        return search_word;
    }

    public void setSearch_word(String search_word) {
        this.search_word = search_word;
    }

    private String search_word;


    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }
    public String getMinday() {
        return minday;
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

    public void setType(String type) {
        this.type = type;
    }


    public void setReqtype(String reqtype) {
        this.reqtype = reqtype;
    }
}
