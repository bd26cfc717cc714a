package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.model.database.UserSheetInfoClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Home header chart page drawing a line through the amounts of the given entries (expense or
 * income), in the given color, under an optional title.
 */
public class LineChartLayout extends LinearLayout {

    private final TextView titleView;
    private final LineView lineView;
    private final List<UserSheetInfoClass> entries = new ArrayList<>();
    private long startTime;
    private boolean cost;

    public LineChartLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        lineView = new LineView(context);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(lineView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * @param title     text over the chart (empty for none)
     * @param color     line color
     * @param infos     the entries whose amounts are drawn, in order
     * @param startTime start of the period shown (milliseconds)
     * @param isCost    true for expense, false for income
     */
    public void setData(String title, int color, List<UserSheetInfoClass> infos, long startTime, boolean isCost) {
        titleView.setText(title);
        titleView.setVisibility(title == null || title.isEmpty() ? GONE : VISIBLE);
        entries.clear();
        if (infos != null) {
            entries.addAll(infos);
        }
        this.startTime = startTime;
        this.cost = isCost;
        lineView.paint.setColor(color);
        lineView.invalidate();
    }

    public List<UserSheetInfoClass> getEntries() {
        return entries;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isCost() {
        return cost;
    }

    private class LineView extends View {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        LineView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (entries.isEmpty()) {
                return;
            }
            double max = 0;
            for (UserSheetInfoClass info : entries) {
                max = Math.max(max, info.getCash());
            }
            float step = entries.size() > 1 ? getWidth() / (float) (entries.size() - 1) : 0;
            Path path = new Path();
            for (int i = 0; i < entries.size(); i++) {
                float y = max > 0 ? (float) (getHeight() * (1 - entries.get(i).getCash() / max)) : getHeight();
                if (i == 0) {
                    path.moveTo(0, y);
                } else {
                    path.lineTo(i * step, y);
                }
            }
            canvas.drawPath(path, paint);
        }
    }
}
