/*
 * An EditText from the MaterialEditText library that attaches a ThousandsTextWatcher in each of
 * its three constructors. setThousandSepText lets package code replace the text with isFormatting
 * raised first, since setText notifies text watchers before it returns.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Function:千分位模式的edittext
 */
public class EdittextThousandsSeparationView extends MaterialEditText {

    boolean           isFormatting = false;

    public EdittextThousandsSeparationView(Context context) {
        super(context);
        addFormatListener();
    }

    public EdittextThousandsSeparationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addFormatListener();
    }

    public EdittextThousandsSeparationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addFormatListener();
    }

    private void addFormatListener(){
        addTextChangedListener(new ThousandsTextWatcher(this));

    }

    final void setThousandSepText(CharSequence charSequence) {
        isFormatting = true;
        setText(charSequence);
    }
}
