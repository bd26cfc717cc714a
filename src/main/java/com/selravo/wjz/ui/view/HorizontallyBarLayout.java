/*
 * Lays out a vertically centered horizontal row of title, ProgressBar and value text. The bar's
 * scale is 0..1000, so setProgress turns a 0..1 share into permille and getProgressPermille
 * returns that stored number. setColor paints both the bar's progress and the value text.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One row of a summary: a title, a horizontal bar filled to a share (0..1) in the row's color,
 * and the value text.
 */
public class HorizontallyBarLayout extends LinearLayout {

    protected final TextView titleView;
    protected final ProgressBar barView;
    protected final TextView valueView;

    public HorizontallyBarLayout(Context context) {
        this(context, null);
    }

    public HorizontallyBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        barView = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Progress is kept in thousandths, which gives the bar finer steps than the default
        // maximum of 100.
        barView.setMax(1000);
        valueView = new TextView(context);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 gives the bar all the width the two texts leave.
        addView(barView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setValue(CharSequence value) {
        valueView.setText(value);
    }

    /**
     * @param progress share of the bar to fill, 0..1 (values outside are clamped)
     */
    public void setProgress(double progress) {
        // The value is clamped, then rounded: 0.4567 becomes 457, 1.3 becomes 1000, and NaN ends
        // as 0 because Math.round of NaN is 0.
        barView.setProgress((int) Math.round(Math.max(0, Math.min(1, progress)) * 1000));
    }

    public void setColor(int color) {
        barView.setProgressTintList(android.content.res.ColorStateList.valueOf(color));
        valueView.setTextColor(color);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public CharSequence getValue() {
        return valueView.getText();
    }

    public int getProgressPermille() {
        return barView.getProgress();
    }
}
