package com.bilibili.magicasakura.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Stand-in for MagicaSakura's TintTextView, which is not served: a plain text view that shows its
 * text. MagicaSakura's theme switching is not part of this build.
 */
public class TintTextView extends AppCompatTextView {

    public TintTextView(Context context) {
        super(context);
    }

    public TintTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TintTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the text colour from a colour resource. */
    public void setTextColorById(int colorId) {
        setTextColor(getResources().getColor(colorId));
    }
}
