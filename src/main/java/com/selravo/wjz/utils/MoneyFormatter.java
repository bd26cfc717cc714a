package com.selravo.wjz.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats and parses money amounts: grouped two-decimal display text ("1,234.50"), the plain
 * forms the number keyboard edits ("1234.5") and length counts where a CJK character counts
 * twice.
 */
public class MoneyFormatter {

    private static final DecimalFormatSymbols SYMBOLS = DecimalFormatSymbols.getInstance(Locale.US);

    private MoneyFormatter() {
    }

    /** Grouped with two decimals, e.g. 1234.5 gives "1,234.50". */
    public static String format(double value) {
        return new DecimalFormat("#,##0.00", SYMBOLS).format(round2(value));
    }

    /** The money text shown when the keyboard closes; same as {@link #format(double)}. */
    public static String formatMoney(double value) {
        return format(value);
    }

    /** Plain with two decimals and no grouping, e.g. 7.5 gives "7.50". */
    public static String formatDecimal(double value) {
        return new DecimalFormat("0.00", SYMBOLS).format(round2(value));
    }

    /** Plain whole number without grouping, e.g. 12.0 gives "12". */
    public static String formatInteger(double value) {
        return new DecimalFormat("0", SYMBOLS).format(value);
    }

    /** Rounded half up to two decimals, as grouped text. */
    public static String round(double value) {
        return format(value);
    }

    /**
     * The amount text without grouping commas, e.g. "1,234.50" gives "1234.50"; an empty amount
     * (never typed in) gives "0".
     */
    public static String stripFormat(String text) {
        String plain = text == null ? "" : text.replace(",", "").trim();
        return plain.isEmpty() ? "0" : plain;
    }

    /**
     * Money text turned back into what the keyboard edits: no grouping and no zero decimals,
     * e.g. "1,200.00" gives "1200" and "3.50" gives "3.5".
     */
    public static String toPlain(String text) {
        String s = stripFormat(text);
        if (s.contains(".") && !s.contains("+")) {
            while (s.endsWith("0")) {
                s = s.substring(0, s.length() - 1);
            }
            if (s.endsWith(".")) {
                s = s.substring(0, s.length() - 1);
            }
        }
        return s;
    }

    /** True when the text is a digit or a decimal point, as typed on the number keyboard. */
    public static boolean isAmountChar(String text) {
        return text != null && text.matches("[0-9.]+");
    }

    /** Length where a CJK character counts 2 and any other character 1. */
    public static int getLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += StringUtils.isChinese(String.valueOf(text.charAt(i))) ? 2 : 1;
        }
        return length;
    }

    /** Same count as {@link #getLength(String)}, used for input length limits. */
    public static int getTextLength(String text) {
        return getLength(text);
    }

    private static double round2(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
