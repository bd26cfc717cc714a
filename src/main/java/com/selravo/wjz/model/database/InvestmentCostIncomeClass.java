package com.selravo.wjz.model.database;

import java.io.Serializable;

/**
 * One investment (a child sheet) in the investment list: its child sheet id, name and last
 * change time; example entries are shown only while the list is empty.
 */
public class InvestmentCostIncomeClass implements Serializable {
    private static final long serialVersionUID = 1L;

    private long user_sheet_child_id;
    private String name;
    private long time;
    private boolean example;

    public long getUser_sheet_child_id() {
        return user_sheet_child_id;
    }

    public void setUser_sheet_child_id(long user_sheet_child_id) {
        this.user_sheet_child_id = user_sheet_child_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isExample() {
        return example;
    }

    public void setExample(boolean example) {
        this.example = example;
    }

    /** Total expense of the investment's bills (shown in its header). */
    private double cost;
    /** Total income of the investment's bills. */
    private double income;

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }
}
