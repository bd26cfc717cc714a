package com.selravo.travel.fragment;

/**
 * A page of the year/month/week picker that names the period picked on it ("thisweek",
 * "lastmonth", "thisyear"...), or "" for a period without a name.
 */
public interface PeriodTypeProvider {
    String getPeriodType();
}
