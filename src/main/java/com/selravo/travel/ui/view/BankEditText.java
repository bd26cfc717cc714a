/*
 * Keeps a card number editor's text in space-separated groups of four by listening to its own
 * edits. Each change strips the spaces, regroups the remaining characters and writes the result
 * back in place. The formatting flag marks that write-back so that the change it causes is
 * ignored.
 */
package com.selravo.travel.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Card number editor: shows the digits in groups of four ("6222 0202 12").
 */
public class BankEditText extends EditText implements TextWatcher {

    /**
     * True only while afterTextChanged replaces the text, so the change it fires itself returns at
     * once instead of recursing.
     */
    private boolean formatting;

    public BankEditText(Context context) {
        this(context, null);
    }

    public BankEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public BankEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(this);
    }

    /** The drawables around the text (null for none). */
    public void setDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        setCompoundDrawables(left, top, right, bottom);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        // Every space is removed first, so typing or deleting in the middle still regroups from
        // the start, e.g. "6222 02020" becomes "622202020" and then "6222 0202 0".
        String digits = s.toString().replace(" ", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A space goes before every fourth character after the first, never at the start or
            // the end.
            if (i > 0 && i % 4 == 0) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
        }
        // The text is replaced only when the grouping differs, so an already grouped text leaves
        // the editable untouched.
        if (!grouped.toString().equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), grouped);
            formatting = false;
        }
    }
}
