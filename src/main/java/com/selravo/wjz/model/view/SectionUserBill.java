package com.selravo.wjz.model.view;

import android.content.Context;

import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.utils.MoneyFormatter;

/**
 * The head of one day in a bill list: the day (clientSelfUserDate), the day's cost and income
 * totals, and whether its bills are shown.
 */
public class SectionUserBill extends UserBill {
    private String clientSelfUserDate;
    private double cost;
    private double income;
    /** A new day shows its bills; the list's show type may collapse it (BillListPresenter). */
    public boolean isExpanded = true;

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

    /**
     * The day as shown on its section row, e.g. "03月05日 星期日" for 20170305; the raw text
     * when it is not a yyyyMMdd day.
     */
    public String getOnlyShowYearMonthDayAndBottomWeek(Context context) {
        if (clientSelfUserDate == null) {
            return "";
        }
        try {
            java.util.Date day = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.CHINA).parse(clientSelfUserDate);
            return new java.text.SimpleDateFormat("MM月dd日 EEEE", java.util.Locale.CHINA).format(day);
        } catch (java.text.ParseException e) {
            return clientSelfUserDate;
        }
    }

    /**
     * The day's totals as shown on its section row, e.g. "支出 ¥12.50  收入 ¥0.00"; a total of 0 is
     * left out unless both are 0.
     */
    public String getCostAndIncomeForSearchResult(Context context, String currencySymbol) {
        String symbol = currencySymbol == null ? "" : currencySymbol;
        StringBuilder text = new StringBuilder();
        if (cost != 0 || income == 0) {
            text.append("支出 ").append(symbol).append(MoneyFormatter.format(cost));
        }
        if (income != 0) {
            if (text.length() > 0) {
                text.append("  ");
            }
            text.append("收入 ").append(symbol).append(MoneyFormatter.format(income));
        }
        return text.toString();
    }
}
