/*
 * Formats an amount field of an EditInfoItemLayout_Bank after each change. It strips the commas,
 * parses the value and cuts the last character when the value reaches the layout's thousandsUnit.
 * It then writes the regrouped text back through the layout and puts the cursor at the end. The
 * layout's isFormatting flag is shared with the layout so that the change caused by that write is
 * skipped.
 */
package com.selravo.travel.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number editor of an {@link EditInfoItemLayout_Bank}: groups the whole part of the typed amount
 * by thousands ("1234567.5" shows "1,234,567.5") and drops a keystroke that takes the amount to
 * the layout's thousandsUnit or above.
 */
class BankTextWatcher implements TextWatcher {

    private final EditInfoItemLayout_Bank layout;

    BankTextWatcher(EditInfoItemLayout_Bank layout) {
        this.layout = layout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // When the layout's flag is set, this change is treated as the echo of a programmatic
        // write: the flag is cleared and the text is left as it is.
        if (layout.isFormatting) {
            layout.isFormatting = false;
            return;
        }
        String plain = s.toString().replace(",", "");
        // Empty text and a lone dot are not numbers yet, so they stay as typed.
        if (plain.isEmpty() || plain.equals(".")) {
            return;
        }
        double value;
        try {
            value = Double.parseDouble(plain);
        } catch (NumberFormatException e) {
            return;
        }
        if (value >= layout.thousandsUnit) {
            plain = plain.substring(0, plain.length() - 1);
        }
        int dot = plain.indexOf('.');
        String whole = dot < 0 ? plain : plain.substring(0, dot);
        // Locale.US fixes the separator to a comma, which matches the strip at the top, e.g.
        // "1234567" becomes "1,234,567".
        String grouped = whole.isEmpty() ? "" : new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US))
                .format(Long.parseLong(whole));
        String text = grouped + (dot < 0 ? "" : plain.substring(dot));
        // The text is only rewritten when it differs, so a text that is already formatted causes
        // no further change.
        if (!text.equals(s.toString())) {
            layout.setThousandSepText(text);
            layout.setSelection(text.length());
        }
    }
}
