/*
 * Mutable, serializable holder of monthly figures: a list of years, the current year, a count, a
 * budget, cost, income, a month string and a budget-check flag. Unlike most responses here it does
 * not extend RespBase, and every field has a setter.
 */
package com.selravo.wjz.model.api.response;

import java.io.Serializable;
import java.util.List;

public class RespMonthStatClass implements Serializable {
    private List<Integer> listYearScreenTime;
    private boolean budgetCheck;
    /**
     * currentYearScreen, count and budget are boxed types and can be null, while cost and income
     * are primitive doubles that default to 0.0.
     */
    private Integer currentYearScreen;
    private Long count;
    private Double budget;
    private double cost;
    private double income;
    /**
     * month has a setter but no getter in this class.
     */
    private String month;

    /**
     * Returns the stored list itself, so changes through it affect this object.
     */
    public List<Integer> getListYearScreenTime() {
        return listYearScreenTime;
    }

    public void setListYearScreenTime(List<Integer> listYearScreenTime) {
        this.listYearScreenTime = listYearScreenTime;
    }

    /**
     * Boolean getter named in the isX form, matching setBudgetCheck.
     */
    public boolean isBudgetCheck() {
        return this.budgetCheck;
    }

    public void setBudgetCheck(boolean budgetCheck) {
        this.budgetCheck = budgetCheck;
    }

    public Integer getCurrentYearScreen() {
        return currentYearScreen;
    }

    public void setCurrentYearScreen(Integer currentYearScreen) {
        this.currentYearScreen = currentYearScreen;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public Double getBudget() {
        return budget;
    }

    public void setBudget(Double budget) {
        this.budget = budget;
    }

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


    public void setMonth(String month) {
        this.month = month;
    }
}
