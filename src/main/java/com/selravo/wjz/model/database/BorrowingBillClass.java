package com.selravo.wjz.model.database;

import java.io.Serializable;

/**
 * One loan (a child sheet) in the loan list: the other party's name, the principal of its first
 * bill, whether money was borrowed in (jieru) or lent out, what is still open and whether it is
 * finished.
 */
public class BorrowingBillClass implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String memberName;
    private String bg_image;
    private long created;
    private double benjin;
    private double amount;
    private boolean jieru;
    private int finished;
    private boolean example;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getBg_image() {
        return bg_image;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public double getBenjin() {
        return benjin;
    }

    public void setBenjin(double benjin) {
        this.benjin = benjin;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public boolean isJieru() {
        return jieru;
    }

    public void setJieru(boolean jieru) {
        this.jieru = jieru;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public boolean isExample() {
        return example;
    }

    public void setExample(boolean example) {
        this.example = example;
    }
}
