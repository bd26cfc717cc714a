package com.selravo.wjz.model.database;

import java.io.Serializable;

/**
 * A chart entry: the total cash and bill count of one category, member or user (per TYPE) over a
 * period, with the category's name and icon and the colour the chart draws it in.
 */
public class UserCatelogNameIconCount implements Serializable {
    private static final long serialVersionUID = 1L;

    /** What an entry groups by. */
    public enum TYPE {
        CATEGORY, MEMBER, CATEGORY_USER, USER_CATEGORY
    }

    private TYPE type = TYPE.CATEGORY;
    private long catelogId;
    private String catelogName;
    private String catelogIcon;
    private long memberId = -1;
    private long uId;
    private boolean isCost;
    private double cash;
    private long count;
    private double totalValue;
    private int color;
    private int iconId;

    public TYPE getType() {
        return type;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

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

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public long getUId() {
        return uId;
    }

    public void setUId(long uId) {
        this.uId = uId;
    }

    public boolean getIsCost() {
        return isCost;
    }

    public void setIsCost(boolean isCost) {
        this.isCost = isCost;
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

    public double getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(double totalValue) {
        this.totalValue = totalValue;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** Drawable of a built-in icon; 0 when the entry uses catelogIcon instead. */
    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }
}
