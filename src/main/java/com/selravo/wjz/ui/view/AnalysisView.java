/*
 * Highlights one of three dots at a time. start() resets step to 0 and posts the tick, and each
 * tick advances step modulo 3 and redraws every 300 ms while running. stop() removes the pending
 * tick and leaves the last dot lit.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * "Analysing" animation shown while a recording is recognised: three dots that light up in turn
 * between start and stop, in the given color.
 */
public class AnalysisView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private int step;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            step = (step + 1) % 3;
            invalidate();
            if (running) {
                postDelayed(this, 300);
            }
        }
    };

    public AnalysisView(Context context) {
        this(context, null);
    }

    public AnalysisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF41A1DB);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void start() {
        if (!running) {
            running = true;
            step = 0;
            // Dot 0 stays lit for the first 300 ms.
            postDelayed(tick, 300);
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(tick);
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a 200x40 view this gives radius 10 and dot centers at 50, 100 and 150.
        float radius = getHeight() / 4f;
        float gap = getWidth() / 4f;
        // setAlpha changes the paint's color, so the original color is saved here and restored
        // after the loop for the next draw.
        int color = paint.getColor();
        for (int i = 0; i < 3; i++) {
            paint.setAlpha(i == step ? 255 : 90);
            canvas.drawCircle(gap * (i + 1), getHeight() / 2f, radius, paint);
        }
        paint.setColor(color);
    }
}
