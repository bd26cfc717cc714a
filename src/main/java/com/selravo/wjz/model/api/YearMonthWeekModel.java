package com.selravo.wjz.model.api;

/**
 * One picked date range: its kind (for example "YEAR", "MONTH", "WEEK" or "DATE" for a custom
 * range), the text shown for it (such as the year) and its start and end in milliseconds.
 */
public class YearMonthWeekModel {

    private String type;
    private String content;
    private long startTime;
    private long endTime;
    private int yearforyear;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public int getYearforyear() {
        return yearforyear;
    }

    public void setYearforyear(int yearforyear) {
        this.yearforyear = yearforyear;
    }
}
