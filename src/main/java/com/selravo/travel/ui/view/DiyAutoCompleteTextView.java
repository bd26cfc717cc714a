/*
 * An auto-complete text field that shows a clear icon at its right edge while it has focus and
 * holds text, and empties itself when that icon is tapped. At construction the view registers
 * itself as its own focus listener and text listener. A focus listener set from outside is kept
 * aside and called after the icon has been updated. The icon's visibility is held in the right
 * compound drawable itself, which the touch handler also checks before treating a tap as a clear.
 */
package com.selravo.travel.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.selravo.travel.R;

public class DiyAutoCompleteTextView extends AutoCompleteTextView implements TextWatcher,
        View.OnFocusChangeListener {

    /**
     * 清除按钮
     */
    private Drawable clearDrawable;

    private boolean hasFocus;

    /**
     * 焦点状态改变监听
     */
    private OnFocusChangeListener focusChangeListener;
    Context context;

    public DiyAutoCompleteTextView(Context context) {
        this(context, null);
    }

    public DiyAutoCompleteTextView(Context context, AttributeSet attributeSet) {
        // Passes the platform edit-text style as the default, so an instance without its own style
        // is styled like an EditText rather than with the auto-complete default.
        this(context, attributeSet, android.R.attr.editTextStyle);
    }

    public DiyAutoCompleteTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context=context;
        initClearDrawable();
    }

    /**
     * Stores the caller's listener instead of replacing the view's own one; initClearDrawable
     * registered this view through super, and onFocusChange forwards each change to the stored
     * listener.
     */
    @Override public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    /**
     * 初始化清除按钮
     */
    private void initClearDrawable() {
        // Index 2 of the compound drawables is the right one, so an icon given in XML is reused;
        // otherwise the packaged clear drawable is loaded.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.clear);
        }
        // Bounds must be set here because setCompoundDrawables draws with the drawable's existing
        // bounds; without them the icon has no size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
                clearDrawable.getIntrinsicHeight());
        //默认是隐藏起来的
        setClearIconVisible(false);
        // Must go through super: this class's override only stores the listener, so the view would
        // never hear its own focus changes.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // The hit box horizontally is the column between the right padding and the text
                // area, which the compound drawable occupies; vertically it is the drawable's
                // height centred in the view. A view height of 120 and an icon height of 40 give a
                // band from 40 to 80.
                boolean isInnerWidth = x > (getWidth() - getTotalPaddingRight()) && x < (getWidth()
                        - getPaddingRight());

                int drawableHeight = getCompoundDrawables()[2].getBounds().height();
                int drawableTop = (getHeight() - drawableHeight) / 2;
                boolean isInnerHeight = y > drawableTop && y < (drawableTop + drawableHeight);
                if (isInnerWidth && isInnerHeight) {
                    // Emptying the text triggers onTextChanged, which hides the icon again while
                    // the field is focused; the event still goes to super afterwards.
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        // Shows the icon only for a focused, non-empty field; losing focus always hides it.
        if (hasFocus)
            setClearIconVisible(getText().length() > 0);
        else
            setClearIconVisible(false);
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    /**
     * Sets focusability to the flag and hides the clear icon in both cases; the icon comes back
     * only through later focus or typing.
     */
    public void setClearDrawableRightGone(boolean isenable) {
        setFocusable(isenable);
        setFocusableInTouchMode(isenable);
        setClearIconVisible(false);
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     *
     * @param visible 是否显示
     */
    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        // Keeps the left, top and bottom drawables and swaps only the right slot.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right,
                getCompoundDrawables()[3]);
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Guarded by focus so that text set from code while the field is unfocused does not bring
        // the icon up.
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
