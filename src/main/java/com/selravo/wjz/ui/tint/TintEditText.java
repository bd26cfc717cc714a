package com.selravo.wjz.ui.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * An edit text drawn in the theme colour: its underline (and so its cursor line) takes the colour
 * given to setTintCursorColor.
 */
public class TintEditText extends AppCompatEditText {

    public TintEditText(Context context) {
        super(context);
    }

    public TintEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TintEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTintCursorColor(int color) {
        ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(color));
        setHighlightColor((color & 0x00FFFFFF) | 0x66000000);
    }
}
