package com.selravo.wjz.utils;

import android.widget.EditText;

/**
 * Small set-ups shared by text inputs.
 */
public class EditTextUtils {

    private EditTextUtils() {
    }

    /** A one-line input that keeps its text on one line. */
    public static void configure(EditText editText) {
        editText.setSingleLine(true);
    }
}
