package com.selravo.wjz.model.database;

import java.io.Serializable;

/**
 * A total over a group of bills: the summed cash and how many bills were summed, with the
 * category the group belongs to when grouped by category.
 */
public class UserSheetInfoClass implements Serializable {
    private static final long serialVersionUID = 1L;

    private long catelogId;
    private String catelogName;
    private String catelogIcon;
    private double cash;
    private long count;

    public long getCatelogId() {
        return catelogId;
    }

    public void setCatelogId(long catelogId) {
        this.catelogId = catelogId;
    }

    public String getCatelogName() {
        return catelogName;
    }

    public void setCatelogName(String catelogName) {
        this.catelogName = catelogName;
    }

    public String getCatelogIcon() {
        return catelogIcon;
    }

    public void setCatelogIcon(String catelogIcon) {
        this.catelogIcon = catelogIcon;
    }

    public double getCash() {
        return cash;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }
}
