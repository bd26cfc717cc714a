package com.selravo.wjz.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.util.AttributeSet;

/**
 * Text field with an optional length limit (setLimitCount, 0 for none) whose underline and
 * cursor take the theme colour given by setPrimaryColor.
 */
public class LimitEditText extends AppCompatEditText {

    private int limitCount;

    public LimitEditText(Context context) {
        super(context);
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Caps the text at count characters; 0 or less removes the cap. */
    public void setLimitCount(int count) {
        this.limitCount = count;
        if (count > 0) {
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
        } else {
            setFilters(new InputFilter[0]);
        }
    }

    public int getLimitCount() {
        return limitCount;
    }

    public void setPrimaryColor(int color) {
        ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(color));
        setHighlightColor(color);
    }
}
