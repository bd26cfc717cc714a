/*
 * Pairs the two totals of one period. Both start at 0.0, so a period whose sums are never set
 * reads as no spending and no income.
 */
package com.selravo.wjz.model.database;

import java.io.Serializable;

/**
 * Expenditure and income totals of a period.
 */
public class Finance implements Serializable {
    private static final long serialVersionUID = 1L;

    private double expenditure;
    private double income;

    public double getExpenditure() {
        return expenditure;
    }

    public void setExpenditure(double expenditure) {
        this.expenditure = expenditure;
    }

    public double getIncome() {
        return income;
    }

    public void setIncome(double income) {
        this.income = income;
    }
}
