/*
 * Draws concentric ripple rings around a centre that onMeasure derives from the width. Each ring
 * has its own ValueAnimator, started after a staggered delay, that grows the radius from the
 * minimum to the maximum. The update listener writes the radius and an alpha that fades as the
 * ring grows into shared arrays, then requests a redraw, and onDraw paints every ring from those
 * arrays. stopAnimation sets a flag that makes onDraw reset the radii and draw transparently, then
 * cancels the animators.
 */
package com.selravo.wjz.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.common.Logger;

/**
 * 水波纹效果view
 *
 */
public class WaveView extends View {

    private final String tag = WaveView.class.getSimpleName();
    private int centerX;
    private int centerY;
    private int minRadius;
    private int maxRadius;
    private final int defaultColor = Color.GRAY;
    private int waveCount = 1;
    private int[] radii;
    private int[] alphas;
    private int duration = 0;
    private int maxAlpha = 100;
    private Paint paint;
    private ValueAnimator[] animators;
    private boolean stopped = false;
    private int radiusRange;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WaveView);
        int color = typedArray.getColor(R.styleable.WaveView_wv_color, defaultColor);
        minRadius = typedArray.getDimensionPixelSize(R.styleable.WaveView_wv_min_radius, 0);
        maxRadius = typedArray.getDimensionPixelSize(R.styleable.WaveView_wv_max_radius, 0);
        waveCount = typedArray.getInt(R.styleable.WaveView_wv_wave_count, 1);
        duration = typedArray.getInt(R.styleable.WaveView_wv_max_alpha, 100);
        maxAlpha = typedArray.getInt(R.styleable.WaveView_wv_max_alpha, 100);
        radiusRange = maxRadius - minRadius;
        // The per-ring arrays are sized from wv_wave_count and stay fixed after construction.
        radii = new int[waveCount];
        alphas = new int[waveCount];
        animators = new ValueAnimator[waveCount];
        typedArray.recycle();
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        // The paint starts fully transparent, so nothing shows before the first animation frame.
        paint.setAlpha(0);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The centre is computed only once, from the first measured width, at half that width both
        // across and down; a width of 200 gives (100, 100), and later size changes keep that
        // centre.
        if (centerX == 0) {
            centerX = MeasureSpec.getSize(widthMeasureSpec) / 2;
            centerY = centerX;
            Logger.log(tag, "mCenterX = " + centerX + "; mCenterY = " + centerY);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < waveCount; i++) {
            // When stopped, every ring is drawn with alpha 0 and its radius is put back to
            // minRadius.
            if (!stopped) {
                paint.setAlpha(alphas[i]);
            } else {
                paint.setAlpha(0);
                radii[i] = minRadius;
            }
            canvas.drawCircle(centerX, centerY, radii[i], paint);
        }
    }

    public void startAnimation() {
        stopped = false;
        // Ring i starts after i times duration/waveCount; with a duration of 3000 and 3 rings the
        // delays are 0, 1000 and 2000 ms.
        int delayDuration = duration / waveCount;
        for (int i = 0; i < waveCount; i++) {
            // Restarting cancels any earlier animator at this index before replacing it.
            if (animators[i] != null) {
                animators[i].cancel();
            }
            animators[i] = ValueAnimator.ofInt(minRadius, maxRadius);
            animators[i].setDuration(duration);
            animators[i].setRepeatMode(-1);
            animators[i].addUpdateListener(new RadiusUpdateListener(i));
            animators[i].setRepeatCount(ValueAnimator.INFINITE);
            animators[i].setStartDelay(delayDuration * i);
            animators[i].start();
        }
    }

    public void stopAnimation() {
        stopped = true;
        invalidate();
        for (int i = 0; i < waveCount; i++) {
            if (animators[i] != null) {
                animators[i].cancel();
            }
        }
    }

    private class RadiusUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private int index;

        /**
         * Keeps the ring index so that each animator writes only its own array slot.
         */
        public RadiusUpdateListener(int index) {
            this.index = index;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            radii[index] = (int) animation.getAnimatedValue();
            // Alpha falls linearly, in integer arithmetic, from maxAlpha at minRadius to 0 at
            // maxRadius; with min 10, max 110 and maxAlpha 100, a radius of 60 gives 100 -
            // 5000/100 = 50.
            alphas[index] = maxAlpha - (maxAlpha * (radii[index] - minRadius)) / radiusRange;
            Logger.log(tag, "radius[" + index + "] = " + radii[index]);
            Logger.log(tag, "alphas[" + index + "] = " + alphas[index]);
            invalidate();
        }
    }
}
