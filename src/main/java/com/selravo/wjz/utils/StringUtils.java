package com.selravo.wjz.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

import java.text.DecimalFormat;

/**
 * String helpers shared by both trees: emptiness checks, small edits and formatting.
 */
public class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /** True when the text holds something other than blanks. */
    public static boolean hasContent(CharSequence str) {
        return str != null && str.toString().trim().length() > 0;
    }

    /** Returns source with text put in at index (clamped to the string's bounds). */
    public static String insert(String source, String text, int index) {
        if (source == null) {
            source = "";
        }
        if (text == null) {
            return source;
        }
        int at = Math.max(0, Math.min(index, source.length()));
        return source.substring(0, at) + text + source.substring(at);
    }

    /** True when every character of the text is a CJK character or CJK punctuation. */
    public static boolean isChinese(String str) {
        if (isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(str.charAt(i));
            if (block != Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    && block != Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    && block != Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                    && block != Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                    && block != Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                    && block != Character.UnicodeBlock.GENERAL_PUNCTUATION) {
                return false;
            }
        }
        return true;
    }

    /** True for a non-empty text made of letters (Chinese included) and digits only. */
    public static boolean isValidChar(String str) {
        if (isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isLetterOrDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Catalog icons that ship with the app are named by a numeric code ("12", "-1000"); any other
     * icon name is a path on the image server.
     */
    public static boolean isLocalIcon(String icon) {
        return icon != null && icon.matches("-?\\d+");
    }

    /** Formats a ratio as a percentage with one decimal, e.g. 0.237 gives "23.7%". */
    public static String formatPercent(double ratio) {
        return new DecimalFormat("0.0%").format(ratio);
    }

    /**
     * Builds "title\namount" where the amount line takes the given text appearance style.
     */
    public static CharSequence buildStyledAmount(Context context, String title, double amount, int styleRes) {
        String amountText = new DecimalFormat("#,##0.00").format(amount);
        String head = title == null ? "" : title + "\n";
        SpannableString text = new SpannableString(head + amountText);
        text.setSpan(new TextAppearanceSpan(context, styleRes), head.length(), text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
