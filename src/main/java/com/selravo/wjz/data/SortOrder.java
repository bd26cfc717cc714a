package com.selravo.wjz.data;

/**
 * The orders of the joint report's bill groups that its tab rows pick: the first tab groups by
 * category, the second by member, each for expense or income.
 */
public class SortOrder {

    public static final int EXPENSE_BY_CATEGORY = 0;
    public static final int EXPENSE_BY_MEMBER = 1;
    public static final int INCOME_BY_CATEGORY = 2;
    public static final int INCOME_BY_MEMBER = 3;

    public static int expenseFirstTab() {
        return EXPENSE_BY_CATEGORY;
    }

    public static int expenseSecondTab() {
        return EXPENSE_BY_MEMBER;
    }

    public static int incomeFirstTab() {
        return INCOME_BY_CATEGORY;
    }

    public static int incomeSecondTab() {
        return INCOME_BY_MEMBER;
    }
}
