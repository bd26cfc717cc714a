package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewFinder;

/**
 * Single-purpose contract: the month-start dialog is its only method.
 */
public interface MonthPickerView extends ViewFinder {


    /**
     * 显示选择月份的对话框
     *
     * @param items   月份的选择项
     * @param choose  初始被选择的项目
     */
    void showBeginOfMonthDialog(String[] items, int choose);
}
