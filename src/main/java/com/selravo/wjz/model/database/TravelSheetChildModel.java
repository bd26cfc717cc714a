package com.selravo.wjz.model.database;

import java.io.Serializable;

/**
 * One trip (a child sheet) in the travel list: its child sheet id, name, owner and the total cost
 * of its bills.
 */
public class TravelSheetChildModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private long sheet_child_id;
    private String name;
    private long uid;
    private double costAll;
    private boolean example;

    public long getSheet_child_id() {
        return sheet_child_id;
    }

    public void setSheet_child_id(long sheet_child_id) {
        this.sheet_child_id = sheet_child_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public double getCostAll() {
        return costAll;
    }

    public void setCostAll(double costAll) {
        this.costAll = costAll;
    }

    public boolean isExample() {
        return example;
    }

    public void setExample(boolean example) {
        this.example = example;
    }

    /** Number of bills of the trip. */
    private long count;

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }
}
