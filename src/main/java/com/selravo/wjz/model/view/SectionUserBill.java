package com.selravo.wjz.model.view;

import com.selravo.wjz.model.api.UserBill;

/**
 * The head of one day in a bill list: the day (clientSelfUserDate), the day's cost and income
 * totals, and whether its bills are shown.
 */
public class SectionUserBill extends UserBill {
    private String clientSelfUserDate;
    private double cost;
    private double income;
    public boolean isExpanded;

    public String getClientSelfUserDate() {
        return clientSelfUserDate;
    }

    public void setClientSelfUserDate(String clientSelfUserDate) {
        this.clientSelfUserDate = clientSelfUserDate;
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

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }
}
