/*
 * Regroups the typed amount each time the text changes. Commas are stripped, the text is split at
 * the first point, and the whole part is regrouped while everything from the point on is kept as
 * typed. The result is written back through the view, and the caret is kept at the same distance
 * from the end. The view's isFormatting flag is the only state the two share.
 */
package com.selravo.wjz.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Regroups the amount typed into an EdittextThousandsSeparationView with thousands separators
 * ("1234567.8" shows as "1,234,567.8"), keeping the typed decimals. The view's isFormatting flag
 * marks its own setText, so that change is not formatted again.
 */
class ThousandsTextWatcher implements TextWatcher {

    private final EdittextThousandsSeparationView view;

    ThousandsTextWatcher(EdittextThousandsSeparationView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The flag is cleared as it is read, so it skips only the one change that follows the
        // view's own write.
        if (view.isFormatting) {
            view.isFormatting = false;
            return;
        }
        String plain = s.toString().replace(",", "");
        // An empty field or a lone point is left as typed, so the user can clear the field or
        // start with a point.
        if (plain.isEmpty() || plain.equals(".")) {
            return;
        }
        int point = plain.indexOf('.');
        String whole = point >= 0 ? plain.substring(0, point) : plain;
        String decimals = point >= 0 ? plain.substring(point) : "";
        // Text such as ".5" has an empty whole part and stays unformatted, as does any whole part
        // with a non-digit character.
        if (whole.isEmpty() || !whole.matches("[0-9]+")) {
            return;
        }
        // For "1234567.8", the whole part "1234567" becomes "1,234,567" and ".8" is appended.
        // Locale.US keeps the separator a comma, which matches the comma stripped above.
        String grouped = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US))
                .format(new BigDecimal(whole)) + decimals;
        if (!grouped.equals(s.toString())) {
            // The caret is counted from the end because the added commas shift every index before
            // it. For "1234" with the caret at the end, fromEnd is 0, so the caret lands at 5 in
            // "1,234".
            int fromEnd = s.length() - view.getSelectionEnd();
            view.setThousandSepText(grouped);
            view.setSelection(Math.max(0, grouped.length() - fromEnd));
        }
    }
}
