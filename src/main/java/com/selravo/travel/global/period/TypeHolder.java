package com.selravo.travel.global.period;

/**
 * The period type the year/month/week picker was last set to ("thisweek", "lastmonth",
 * "thisyear", "custom"...; "" before any), shared with the picker's pages so they start on it.
 */
public class TypeHolder {
    public static String periodType = "";
}
