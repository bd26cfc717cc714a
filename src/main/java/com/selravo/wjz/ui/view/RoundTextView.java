/*
 * Draws the text over a transparent rounded rectangle with a 16 dp corner radius and an outline
 * one density unit wide, truncated to whole pixels; the outline starts in the text colour read at
 * construction, and setBackGround changes only the outline colour.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text in a rounded outline; setBackGround sets the outline color.
 */
public class RoundTextView extends TextView {

    private final GradientDrawable background = new GradientDrawable();

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        background.setCornerRadius(16 * density);
        background.setColor(Color.TRANSPARENT);
        background.setStroke((int) density, getCurrentTextColor());
        setBackground(background);
    }

    public void setBackGround(int color) {
        background.setStroke((int) getResources().getDisplayMetrics().density, color);
        invalidate();
    }
}
