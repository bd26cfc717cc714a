package com.selravo.wjz.utils;

/**
 * Start-up conventions the screens read. Months are numbered from 1 (January = 1) wherever a
 * month is shown or passed to DateUtils.getMonthRange, so Calendar.MONTH gets 1 added.
 */
public final class AppBootstrap {

    private AppBootstrap() {
    }

    public static boolean useOneBasedMonth() {
        return true;
    }
}
