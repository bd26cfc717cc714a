/*
 * Draws a stack of horizontal white lines whose count follows the value passed to setVolume, each
 * line higher and longer than the one below it. onSizeChanged caches the measured size that onDraw
 * uses to place the lines, and setVolume stores the count and requests a redraw.
 */
package com.selravo.travel.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 音量效果view
 *
 */
public class VolumeView extends View {

    private int volume = 0;
    private Paint paint = new Paint();

    public VolumeView(Context context) {
        this(context, null);
    }

    public VolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(10);
    }

    private int height;
    private int width;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = getMeasuredHeight();
        width = getMeasuredWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < volume; i++) {
            canvas.drawLine(0, (1 - i * 0.2f) * (height - 5), (0.2f + i * 0.15f) * width, (1 - i * 0.2f) * (height - 5), paint);
        }
    }

    public void setVolume(int volume) {

        // A zero volume is raised to 1 so that at least one line is drawn; a negative value draws
        // no line.
        if (volume == 0) {

            volume = 1;
        }
        this.volume = volume;
        invalidate();
    }
}
