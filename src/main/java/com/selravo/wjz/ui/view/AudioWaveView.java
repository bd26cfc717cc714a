package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bars that follow the microphone volume while a voice bill is recorded: start() begins
 * drawing, setValue(volume) pushes the newest volume (0 to 100) in at the right and shifts the
 * older ones left, stop() clears the bars.
 */
public class AudioWaveView extends View {

    private static final int BAR_COUNT = 24;
    private final int[] values = new int[BAR_COUNT];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;

    public AudioWaveView(Context context) {
        this(context, null);
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void start() {
        running = true;
        invalidate();
    }

    public void stop() {
        running = false;
        for (int i = 0; i < BAR_COUNT; i++) {
            values[i] = 0;
        }
        invalidate();
    }

    public boolean isRunning() {
        return running;
    }

    /** Adds the newest volume, clamped to 0..100; ignored while stopped. */
    public void setValue(int value) {
        if (!running) {
            return;
        }
        System.arraycopy(values, 1, values, 0, BAR_COUNT - 1);
        values[BAR_COUNT - 1] = Math.max(0, Math.min(100, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float slot = (float) width / BAR_COUNT;
        float centerY = height / 2f;
        for (int i = 0; i < BAR_COUNT; i++) {
            float half = Math.max(1f, values[i] / 100f * centerY);
            float left = i * slot + slot / 4;
            canvas.drawRect(left, centerY - half, left + slot / 2, centerY + half, paint);
        }
    }
}
