/*
 * Describes what one uid owns in sheets and bills, held as plain getter and setter pairs; every
 * field is a long that starts at 0 until set.
 */
package com.selravo.wjz.model.database;

import java.io.Serializable;

/**
 * Summary of the sheets one uid owns: how many sheets and bills, and the time span of the bills.
 */
public class MergeSheetInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private long uid;
    /**
     * sheetCount and billCount are separate totals, and billCount covers the bills of all those
     * sheets together, not of one sheet.
     */
    private long sheetCount;
    private long billCount;
    /**
     * startTime and endTime bound the bills' time span; both stay 0 until set, so an unfilled
     * summary shows a span at 0.
     */
    private long startTime;
    private long endTime;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getSheetCount() {
        return sheetCount;
    }

    public void setSheetCount(long sheetCount) {
        this.sheetCount = sheetCount;
    }

    public long getBillCount() {
        return billCount;
    }

    public void setBillCount(long billCount) {
        this.billCount = billCount;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
