/*
 * Holds a list of category amounts and draws it as a pie in a child view that fills the layout.
 * setData copies the list and asks the pie to redraw, and the pie's onDraw reads that same list,
 * which getEntries also hands out.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

import com.selravo.wjz.model.database.UserCatelogNameIconCount;

import java.util.ArrayList;
import java.util.List;

/**
 * Home header chart page drawing a pie of the amounts per category (expense or income), each
 * slice in its category's color.
 */
public class PieChartHomeShowLayout extends LinearLayout {

    private final List<UserCatelogNameIconCount> entries = new ArrayList<>();
    private boolean cost;
    private final PieView pieView;

    public PieChartHomeShowLayout(Context context) {
        super(context);
        pieView = new PieView(context);
        addView(pieView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * @param catelogs amounts per category
     * @param isCost   true for expense, false for income
     */
    public void setData(List<UserCatelogNameIconCount> catelogs, boolean isCost) {
        entries.clear();
        if (catelogs != null) {
            entries.addAll(catelogs);
        }
        this.cost = isCost;
        pieView.invalidate();
    }

    public List<UserCatelogNameIconCount> getEntries() {
        return entries;
    }

    public boolean isCost() {
        return cost;
    }

    private class PieView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();

        PieView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            double total = 0;
            for (UserCatelogNameIconCount item : entries) {
                total += Math.abs(item.getCash());
            }
            // Slices use absolute amounts; with no entries or a zero total nothing is drawn, which
            // also keeps the division below from dividing by zero.
            if (total <= 0) {
                return;
            }
            // The pie fills the largest square centred in the view.
            float size = Math.min(getWidth(), getHeight());
            oval.set((getWidth() - size) / 2f, (getHeight() - size) / 2f, (getWidth() + size) / 2f, (getHeight() + size) / 2f);
            // Slices start at -90 degrees, the top, and follow one another. Example: amounts 30,
            // -10 and 60 give a total of 100 and sweeps of 108, 36 and 216 degrees.
            float start = -90;
            for (UserCatelogNameIconCount item : entries) {
                float sweep = (float) (360 * Math.abs(item.getCash()) / total);
                paint.setColor(item.getColor());
                canvas.drawArc(oval, start, sweep, true, paint);
                start += sweep;
            }
        }
    }
}
