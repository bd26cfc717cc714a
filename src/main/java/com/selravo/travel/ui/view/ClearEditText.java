/*
 * Adds a clear icon to the right of an edit text. The icon appears only while the view has focus
 * and holds text, and a tap released inside the icon's area empties the field. The view registers
 * itself as its own focus and text listener. An outside focus listener is stored separately and
 * forwarded, so setting one does not cut off the icon logic.
 */
package com.selravo.travel.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.selravo.travel.R;

/**
 * Edit text with a clear icon on the right: the icon shows while the field has focus and text,
 * and a tap on it empties the field. The EditText twin of {@link DiyAutoCompleteTextView}.
 */
public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

    /**
     * Either the right drawable given in the layout or the default clear icon; it is kept even
     * while the icon is hidden.
     */
    private Drawable clearDrawable;

    /**
     * A copy of the last focus state, so text changes can tell whether the icon may show.
     */
    private boolean hasFocus;

    private OnFocusChangeListener focusChangeListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initClearDrawable();
    }

    /**
     * The view is its own focus listener; an outside listener is stored and called from
     * onFocusChange.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    private void initClearDrawable() {
        // Compound drawables are ordered left, top, right, bottom, so index 2 is the right one.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.clear);
        }
        // Bounds are set by hand because setCompoundDrawables draws with the bounds a drawable
        // already has, and a drawable without bounds would not be drawn.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
                clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        // This goes through super because the overridden setter only stores the outside listener
        // and would never register this view.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The check needs the right drawable to be present, so a tap where the icon is hidden
        // never clears the field.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // The horizontal hit area lies between where the right total padding begins (icon plus
            // padding) and the inner right padding.
            boolean isInnerWidth = x > (getWidth() - getTotalPaddingRight())
                    && x < (getWidth() - getPaddingRight());
            int drawableHeight = getCompoundDrawables()[2].getBounds().height();
            // The icon is vertically centred, so its top is half of the leftover height; e.g. a
            // 100 px view with a 40 px icon gives a top of 30 and a hit range of 30 to 70.
            int drawableTop = (getHeight() - drawableHeight) / 2;
            boolean isInnerHeight = y > drawableTop && y < (drawableTop + drawableHeight);
            if (isInnerWidth && isInnerHeight) {
                setText("");
            }
        }
        // The event is always passed on, so normal touch handling such as cursor placement still
        // runs after a clear.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        setClearIconVisible(hasFocus && getText().length() > 0);
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    /**
     * Focusability follows the flag; the clear icon is hidden either way.
     */
    public void setClearDrawableRightGone(boolean isenable) {
        setFocusable(isenable);
        setFocusableInTouchMode(isenable);
        setClearIconVisible(false);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        // The other three compound drawables are passed back unchanged, so only the right slot is
        // toggled.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right,
                getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Without focus the icon stays hidden even when text is set from code.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
