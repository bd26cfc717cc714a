package com.github.mikephil.charting.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Stand-in for MPAndroidChart's Utils; only formatNumber is called.
 */
public final class Utils {

    private Utils() {}

    /**
     * Formats a number with the given count of decimals, grouping thousands with ',' when asked
     * (e.g. 12345.6f, 0, true gives "12,346").
     */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        BigDecimal value = new BigDecimal(Float.toString(number)).setScale(digitCount, RoundingMode.HALF_UP);
        if (!separateThousands) {
            return value.toPlainString();
        }
        return String.format("%,." + digitCount + "f", value);
    }
}
