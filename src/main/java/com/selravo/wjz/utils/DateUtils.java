package com.selravo.wjz.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time helpers: the current time (optionally corrected by the server's clock, see
 * {@link #setServerTime(long)}), formatting and parsing with patterns, and day, month, cycle and
 * year bounds. Times are milliseconds unless a name says seconds. Month numbers taken as
 * arguments are 1-based.
 */
public class DateUtils {

    /** Pattern used by the date formatters when the caller passes an empty one. */
    private static final String DEFAULT_DATE_PATTERN = "yyyy年M月d日";

    /** Pattern of day keys (as in the bill lists' yyyyMMdd sections). */
    private static final String DAY_PATTERN = "yyyyMMdd";

    /** Pattern of month keys. */
    private static final String MONTH_PATTERN = "yyyyMM";

    /** Server clock minus the device clock, in milliseconds. */
    private static long serverOffset = 0L;

    private DateUtils() {
    }

    /* ---------------- now ---------------- */

    /** Stores the server's current time (seconds) so that "server" reads of now follow it. */
    public static void setServerTime(long serverSeconds) {
        if (serverSeconds > 0) {
            serverOffset = serverSeconds * 1000L - System.currentTimeMillis();
        }
    }

    /** Now in milliseconds; with server true, corrected by the server's clock. */
    public static long getCurrentTime(boolean server) {
        return System.currentTimeMillis() + (server ? serverOffset : 0L);
    }

    public static long getCurrentMillis(boolean server) {
        return getCurrentTime(server);
    }

    public static long getNowMillis(boolean server) {
        return getCurrentTime(server);
    }

    public static long getNowTime(boolean server) {
        return getCurrentTime(server);
    }

    public static long getTimeNow(boolean server) {
        return getCurrentTime(server);
    }

    public static long currentTime(boolean server) {
        return getCurrentTime(server);
    }

    /** Now (milliseconds), read when the current month is wanted. */
    public static long getCurrentMonth(boolean server) {
        return getCurrentTime(server);
    }

    public static long getTimeStamp(boolean server) {
        return getCurrentTime(server);
    }

    /** A new id made from the current time in milliseconds. */
    public static long newId(boolean server) {
        return getCurrentTime(server);
    }

    /** Now in seconds. */
    public static long getTime(boolean server) {
        return getCurrentTime(server) / 1000L;
    }

    public static long currentSeconds(boolean server) {
        return getTime(server);
    }

    /** The current year, e.g. "2017". */
    public static String getCurrentYear() {
        return format(getCurrentTime(true), "yyyy");
    }

    /** The current month number (1 to 12) as text. */
    public static String getCurrentMonth() {
        return format(getCurrentTime(true), "M");
    }

    /** The device's time zone id, e.g. "Asia/Shanghai". */
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /* ---------------- format and parse ---------------- */

    public static String format(long millis, String pattern) {
        String p = pattern == null || pattern.length() == 0 ? DEFAULT_DATE_PATTERN : pattern;
        return new SimpleDateFormat(p, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatTime(long millis, String pattern) {
        return format(millis, pattern);
    }

    /** The time's day key; an empty pattern gives yyyyMMdd. */
    public static String formatDay(long millis, String pattern) {
        return format(millis, pattern == null || pattern.length() == 0 ? DAY_PATTERN : pattern);
    }

    /** The time's month key, yyyyMM. */
    public static String formatMonth(long millis) {
        return format(millis, MONTH_PATTERN);
    }

    /** The field the pattern picks out, as a number (e.g. "M" gives the 1-based month). */
    public static int formatToInt(long millis, String pattern) {
        return Integer.parseInt(format(millis, pattern));
    }

    /** Rewrites a date text from one pattern to another; unparsable text comes back as it is. */
    public static String convertFormat(String text, String fromPattern, String toPattern) {
        try {
            Date date = new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(text);
            return new SimpleDateFormat(toPattern, Locale.getDefault()).format(date);
        } catch (ParseException | NullPointerException e) {
            return text;
        }
    }

    /** Parses text with the pattern (empty: the default date pattern); 0 when it cannot. */
    public static long parse(String text, String pattern) {
        if (text == null || text.length() == 0) {
            return 0L;
        }
        String p = pattern == null || pattern.length() == 0 ? DEFAULT_DATE_PATTERN : pattern;
        try {
            return new SimpleDateFormat(p, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    public static long parseMillis(String text, String pattern) {
        return parse(text, pattern);
    }

    /** Parses a day key; an empty pattern means yyyyMMdd. */
    public static long parseTime(String text, String pattern) {
        return parse(text, pattern == null || pattern.length() == 0 ? DAY_PATTERN : pattern);
    }

    /* ---------------- days ---------------- */

    /** 00:00:00.000 of the time's day. */
    public static long getDayStart(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        clearTime(cal);
        return cal.getTimeInMillis();
    }

    public static long startOfDay(long millis) {
        return getDayStart(millis);
    }

    /** 23:59:59.999 of the time's day. */
    public static long getDayEnd(long millis) {
        return getDayStart(millis) + 24L * 60 * 60 * 1000 - 1;
    }

    /* ---------------- months ---------------- */

    /** Start of the month holding the time; 0 or less means now. */
    public static long getMonthStart(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis > 0 ? millis : getCurrentTime(true));
        cal.set(Calendar.DAY_OF_MONTH, 1);
        clearTime(cal);
        return cal.getTimeInMillis();
    }

    /** Last millisecond of the month holding the time; 0 or less means now. */
    public static long getMonthEnd(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(getMonthStart(millis));
        cal.add(Calendar.MONTH, 1);
        return cal.getTimeInMillis() - 1;
    }

    public static long getMonthStartTime(long millis) {
        return getMonthStart(millis);
    }

    public static long getMonthEndTime(long millis) {
        return getMonthEnd(millis);
    }

    /** 00:00 of the first day of the month (1-based). */
    public static Date getMonthStart(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, 1);
        return cal.getTime();
    }

    /** The last day of the month (1-based): at 23:59:59.999 with endOfDay, else at 00:00. */
    public static Date getMonthEnd(int year, int month, boolean endOfDay) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(getMonthStart(year, month));
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        if (endOfDay) {
            return new Date(getDayEnd(cal.getTimeInMillis()));
        }
        return cal.getTime();
    }

    public static Date getLastDayOfMonth(int year, int month, boolean endOfDay) {
        return getMonthEnd(year, month, endOfDay);
    }

    /** Travel's month bounds: the start of the month (1-based). */
    public static Date getMonthRange(int year, int month) {
        return getMonthStart(year, month);
    }

    /** Travel's month bounds: the end of the month (1-based), see getMonthEnd(int, int, boolean). */
    public static Date getMonthRange(int year, int month, boolean endOfDay) {
        return getMonthEnd(year, month, endOfDay);
    }

    /** The month offset months before the time's month, as its yyyyMM key. */
    public static String offsetMonth(long millis, int offset) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        cal.add(Calendar.MONTH, -offset);
        return formatMonth(cal.getTimeInMillis());
    }

    /** Start of the month offset months before the current one (a list page's range). */
    public static Date getRangeStartDate(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(getMonthStart(0L));
        cal.add(Calendar.MONTH, -offset);
        return cal.getTime();
    }

    /** End of the month offset months before the current one (a list page's range). */
    public static Date getRangeEndDate(int offset) {
        return new Date(getMonthEnd(getRangeStartDate(offset).getTime()));
    }

    public static Date getStartDate(int offset) {
        return getRangeStartDate(offset);
    }

    public static Date getEndDate(int offset) {
        return getRangeEndDate(offset);
    }

    /* ---------------- cycles (months starting on a chosen day) ---------------- */

    /** Start of a cycle beginning on day beginOfMonth of the month starting at monthStart. */
    public static long getCycleStart(long monthStart, int beginOfMonth) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(getMonthStart(monthStart));
        cal.add(Calendar.DAY_OF_MONTH, Math.max(beginOfMonth, 1) - 1);
        return cal.getTimeInMillis();
    }

    /**
     * End of the cycle of the month holding monthEnd: the last millisecond before day
     * beginOfMonth of the next month (the month's end when beginOfMonth is 1).
     */
    public static long getCycleEnd(long monthEnd, int beginOfMonth) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(getMonthStart(monthEnd));
        cal.add(Calendar.MONTH, 1);
        cal.add(Calendar.DAY_OF_MONTH, Math.max(beginOfMonth, 1) - 1);
        return cal.getTimeInMillis() - 1;
    }

    /* ---------------- years ---------------- */

    /** 00:00 of January 1st of the year. */
    public static Date getYearRange(int year) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, Calendar.JANUARY, 1);
        return cal.getTime();
    }

    /** 23:59:59.999 of December 31st of the year. */
    public static Date getYearRangeEnd(int year) {
        return new Date(getYearRange(year + 1).getTime() - 1);
    }

    private static void clearTime(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }
}
