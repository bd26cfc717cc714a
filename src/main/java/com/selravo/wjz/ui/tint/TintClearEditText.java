/*
 * Captures the right-hand compound drawable at construction, then shows or hides it on each text
 * change and turns a release over it into clearing the text.
 */
package com.selravo.wjz.ui.tint;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A theme-tinted edit text with a clear button: the end drawable set in the layout shows while
 * there is text, and a tap on it empties the field.
 */
public class TintClearEditText extends TintEditText {

    private Drawable clearDrawable;

    public TintClearEditText(Context context) {
        super(context);
        init();
    }

    public TintClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TintClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 is the right drawable; keeping it lets updateClearButton put it back after
        // hiding it.
        clearDrawable = getCompoundDrawables()[2];
        updateClearButton();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });
    }

    private void updateClearButton() {
        if (clearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the other three drawables and shows the clear one only while there is text.
        setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hits count from the right edge inward past the padding and the drawable's width: with
        // width 300, padding 10 and a drawable 24 wide, any x of 266 or more clears.
        if (event.getAction() == MotionEvent.ACTION_UP && clearDrawable != null && length() > 0
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()) {
            // Emptying the text triggers afterTextChanged, which hides the button; returning true
            // consumes the release.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
