/*
 * Every holder here is immutable after construction: each field is final, set once by its
 * constructor and read back through a getter, with no setters and no checks. Values are stored as
 * passed, lists included, so a list its caller changes afterwards shows that change through the
 * getter. UniteGroupModel ties a group to one of the data holders only by convention: the reader
 * switches on getType() and casts getData() to the holder that type names.
 */
package com.selravo.wjz.data;

import com.selravo.wjz.model.database.UserCatelogNameIconCount;

import java.util.List;

/**
 * The rows of the joint report (UniteAnalysisAdapter): one UniteGroupModel per group, whose data
 * is the TotalData, TabData, PieData or BillGroupData its ChartType names.
 */
public class UniteAnalysisRepository {

    /** One group of the report: its chart type and the data of that type. */
    public static class UniteGroupModel {

        /**
         * Nothing ties a constant to its data class at construction, so a mismatched pair or null
         * data is stored as given.
         */
        public enum ChartType {
            TOTAL, TAB, PIE, BILL_GROUP
        }

        private final ChartType type;
        /**
         * Typed Object because the four holders share no supertype here; callers cast it after
         * checking type.
         */
        private final Object data;

        public UniteGroupModel(ChartType type, Object data) {
            this.type = type;
            this.data = data;
        }

        public ChartType getType() {
            return type;
        }

        public Object getData() {
            return data;
        }
    }

    /** Income, expense and balance of the ledger, each with its bar's share (0 to 1). */
    public static class TotalData {
        /**
         * Amounts are kept as doubles exactly as passed; balance is not recomputed from income and
         * cash here, so callers keep the three consistent.
         */
        private final double income;
        private final double cash;
        private final double balance;
        /**
         * Each share is stored unchecked, so a value outside 0 to 1 reaches the bar as given.
         */
        private final double incomeProgress;
        private final double cashProgress;
        private final double balanceProgress;
        private final int balanceColor;

        public TotalData(double income, double cash, double balance, double incomeProgress,
                         double cashProgress, double balanceProgress, int balanceColor) {
            this.income = income;
            this.cash = cash;
            this.balance = balance;
            this.incomeProgress = incomeProgress;
            this.cashProgress = cashProgress;
            this.balanceProgress = balanceProgress;
            this.balanceColor = balanceColor;
        }

        public double getIncome() {
            return income;
        }

        public double getCash() {
            return cash;
        }

        public double getBalance() {
            return balance;
        }

        public double getIncomeProgress() {
            return incomeProgress;
        }

        public double getCashProgress() {
            return cashProgress;
        }

        public double getBalanceProgress() {
            return balanceProgress;
        }

        /** A colour resource. */
        public int getBalanceColor() {
            return balanceColor;
        }
    }

    /** The titles of a tab row, the selected one, and whether it orders income groups. */
    public static class TabData {
        /**
         * The list is kept by reference, not copied.
         */
        private final List<String> titles;
        /**
         * Not range-checked against titles: an empty titles list with selected 0 is accepted.
         */
        private final int selected;
        private final boolean income;

        public TabData(List<String> titles, int selected, boolean income) {
            this.titles = titles;
            this.selected = selected;
            this.income = income;
        }

        public List<String> getTitles() {
            return titles;
        }

        public int getSelected() {
            return selected;
        }

        public boolean isIncome() {
            return income;
        }
    }

    /** The slices of a pie: values with their colours and shares, and their total. */
    public static class PieData {
        /**
         * Nothing here makes values, colors and percents the same length; a caller that pairs them
         * by index has to build them in step.
         */
        private final List<Double> values;
        private final List<Integer> colors;
        private final List<Double> percents;
        private final boolean cost;
        /**
         * Stored as passed, not summed from values: with values 30 and 70 a caller could still
         * pass a total other than 100.
         */
        private final double total;

        public PieData(List<Double> values, List<Integer> colors, List<Double> percents,
                       boolean cost, double total) {
            this.values = values;
            this.colors = colors;
            this.percents = percents;
            this.cost = cost;
            this.total = total;
        }

        public List<Double> getValues() {
            return values;
        }

        public List<Integer> getColors() {
            return colors;
        }

        public List<Double> getPercents() {
            return percents;
        }

        public boolean isCost() {
            return cost;
        }

        public double getTotal() {
            return total;
        }
    }

    /** One bill group (a category or a member): its sum and count, and the bills under it. */
    public static class BillGroupData {

        /**
         * Whether the group is keyed by category or by member; the holder itself treats both
         * alike.
         */
        public enum BillGroupType {
            CATEGORY, MEMBER
        }

        private final BillGroupType type;
        private final String name;
        private final String iconCode;
        private final boolean income;
        private final double cash;
        /**
         * cash and count are independent of bills: neither is derived from the list, which may be
         * any size or null.
         */
        private final long count;
        private final int color;
        private final List<UserCatelogNameIconCount> bills;

        public BillGroupData(BillGroupType type, String name, String iconCode, boolean income,
                             double cash, long count, int color, List<UserCatelogNameIconCount> bills) {
            this.type = type;
            this.name = name;
            this.iconCode = iconCode;
            this.income = income;
            this.cash = cash;
            this.count = count;
            this.color = color;
            this.bills = bills;
        }

        public BillGroupType getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getIconCode() {
            return iconCode;
        }

        public boolean isIncome() {
            return income;
        }

        public double getCash() {
            return cash;
        }

        public long getCount() {
            return count;
        }

        public int getColor() {
            return color;
        }

        public List<UserCatelogNameIconCount> getBills() {
            return bills;
        }
    }
}
