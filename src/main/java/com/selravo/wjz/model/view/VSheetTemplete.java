/*
 * Presents a stored sheet template through the HpSheetTemplete getters, so code written for the
 * API template type can take one of these. assignment keeps the row by reference, and each
 * overridden getter reads that row when it is called. Later changes to the row therefore show here
 * without another assignment. The grid's selection lives in isSelected, which no getter or
 * assignment touches.
 */
package com.selravo.wjz.model.view;

import android.databinding.ObservableBoolean;

import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.model.api.HpSheetTemplete;

/**
 * A sheet template as the template grid shows it. It reads every column from the stored
 * template it was assigned, so SheetTempleteDb.assignment can copy it back, and carries the
 * selected flag of the grid.
 */
public class VSheetTemplete extends HpSheetTemplete {
    /**
     * Set by the grid; assignment leaves it as it was, so an instance reused for another row keeps
     * its old selection.
     */
    public final ObservableBoolean isSelected = new ObservableBoolean();
    /**
     * Starts as a new empty row so the getters have something to read before assignment; until
     * then they return whatever a fresh SheetTempleteDb holds.
     */
    private SheetTempleteDb templete = new SheetTempleteDb();

    /**
     * Swaps in the given row instead of copying its columns, so this view and the caller share one
     * row; returns this so creation and assignment fit in one expression.
     */
    public VSheetTemplete assignment(SheetTempleteDb item) {
        templete = item;
        return this;
    }

    /**
     * Each getter from here down reads the current row at call time rather than a value stored in
     * this object.
     */
    @Override
    public long getId() {
        return templete.getId();
    }

    @Override
    public String getName() {
        return templete.getName();
    }

    @Override
    public String getBg_color() {
        return templete.getBg_color();
    }

    @Override
    public String getBg_image() {
        return templete.getBg_image();
    }

    @Override
    public String getQuery_condition() {
        return templete.getQuery_condition();
    }

    @Override
    public long getCreated() {
        return templete.getCreated();
    }

    @Override
    public long getUpdated() {
        return templete.getUpdated();
    }

    @Override
    public int getSort_order() {
        return templete.getSort_order();
    }

    @Override
    public int getStatus() {
        return templete.getStatus();
    }

    @Override
    public int getCharts() {
        return templete.getCharts();
    }

    @Override
    public int getHome_show() {
        return templete.getHome_show();
    }

    @Override
    public String getHome_head() {
        return templete.getHome_head();
    }

    @Override
    public String getHome_chart() {
        return templete.getHome_chart();
    }

    @Override
    public String getChild_home_head() {
        return templete.getChild_home_head();
    }

    @Override
    public String getChild_home_chart() {
        return templete.getChild_home_chart();
    }

    /**
     * Boxed, so a null in the row comes through as null.
     */
    @Override
    public Long getUser_number() {
        return templete.getUser_number();
    }

    @Override
    public String getBill_field() {
        return templete.getBill_field();
    }

    @Override
    public short getAllow_share() {
        return templete.getAllow_share();
    }

    @Override
    public Long getTheme_id() {
        return templete.getTheme_id();
    }

    @Override
    public int getAllow_location_currentcy() {
        return templete.getAllow_location_currentcy();
    }
}
