/*
 * Shrinks a TextView's text size until its displayed text fits the view's content width within a
 * line limit. create reads XML attributes and ends with setEnabled(true), which registers a text
 * watcher and a layout listener. Those listeners, and every setter that changes a value, call
 * refreshAutofit. refreshAutofit runs the static autofitText, which measures the text at the
 * maximum size and, on overflow, narrows the size through searchTextSize, then clamps the result
 * to the minimum. Listeners are told of each size change, and disabling restores the size captured
 * at construction.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;

import java.util.ArrayList;

public class AutofitTextHelper {


    /**
     * Without attrs the constructor defaults stay: 8 scaled pixels minimum, precision 0.5, and
     * fitting enabled. With attrs, sizeToFit, minTextSize and precision override those defaults.
     * setEnabled runs last, so the first fit on enabling uses the final settings.
     */
    public static AutofitTextHelper create(TextView view, AttributeSet attrs, int defStyle) {
        AutofitTextHelper helper = new AutofitTextHelper(view);
        boolean enabled = true;
        if (attrs != null) {
            Context context = view.getContext();
            // The default minimum is truncated to whole pixels here, and getDimensionPixelSize
            // also yields whole pixels.
            int minTextSize = (int) helper.getMinTextSize();
            float precision = helper.getPrecision();
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutofitTextView, defStyle, 0);
            enabled = ta.getBoolean(R.styleable.AutofitTextView_sizeToFit, true);
            minTextSize = ta.getDimensionPixelSize(R.styleable.AutofitTextView_minTextSize, minTextSize);
            precision = ta.getFloat(R.styleable.AutofitTextView_precision, precision);
            ta.recycle();
            // The attribute value is already in pixels, and applyDimension returns a
            // COMPLEX_UNIT_PX value unchanged.
            helper.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
            helper.setPrecision(precision);
        }
        helper.setEnabled(enabled);
        return helper;
    }






    private static void autofitText(TextView textView, TextPaint sourceTextPaint, float minTextSize, float maxTextSize, int maxLines, float precision) {
        // Do not auto-fit text if maxLines is not properly set up.
        if (maxLines <= 0 || maxLines == Integer.MAX_VALUE) {
            return;
        }
        // Before the first layout the width is 0, so nothing happens until the layout listener
        // calls again.
        int targetWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (targetWidth <= 0) {
            return;
        }
        CharSequence text = textView.getText();
        TransformationMethod method = textView.getTransformationMethod();
        // The transformed text, such as a single-line form, is measured because that is what the
        // view draws.
        if (method != null) {
            text = method.getTransformation(text, textView);
        }
        Context context = textView.getContext();
        Resources resources;
        if (context == null) {
            resources = Resources.getSystem();
        } else {
            resources = context.getResources();
        }
        // low starts at 0 and high at maxTextSize; the search only ever raises low to a size that
        // fitted.
        float size = maxTextSize;
        float high = size;
        float low = 0;
        final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        final TextPaint paint = sourceTextPaint;
        // sourceTextPaint is scratch space. Copying the view's paint keeps its typeface and style,
        // and only this copy's size is changed afterwards.
        paint.set(textView.getPaint());
        paint.setTextSize(size);
        // The search runs only on overflow at maxTextSize: one line wider than targetWidth, or
        // more wrapped lines than maxLines. Otherwise size stays at maxTextSize.
        if ((maxLines == 1 && ((paint.measureText(text, 0, text.length())) > targetWidth)) || countLines(text, paint, size, targetWidth, displayMetrics) > maxLines) {
            size = searchTextSize(text, paint, targetWidth, maxLines, low, high, precision, displayMetrics);
        }

        // The floor is applied after the search, so text can still overflow when even minTextSize
        // is too large.
        if (size < minTextSize) {
            size = minTextSize;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }


    /**
     * Bisects the interval between low and high. Too many lines, or a widest line over
     * targetWidth, moves high down to mid. Fewer lines, or a narrower widest line, moves low up to
     * mid, and an exact width match returns mid. Example with one line, maxTextSize 40,
     * targetWidth 200 and text 8 px wide per pixel of size: mid 20 gives 160, so low becomes 20;
     * mid 30 gives 240, so high becomes 30; mid 25 gives 200 and is returned.
     */
    private static float searchTextSize(CharSequence text, TextPaint paint, float targetWidth, int maxLines, float low, float high, float precision, DisplayMetrics displayMetrics) {
        float mid = (low + high) / 2.0f;
        int lineCount = 1;
        StaticLayout layout = null;

        // applyDimension with COMPLEX_UNIT_PX returns mid unchanged, so the paint is set to mid
        // pixels.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid, displayMetrics));

        // For one line no layout is built and lineCount stays 1, so control goes straight to the
        // width comparison.
        if (maxLines != 1) {
            // These wrapping parameters match countLines, so both count lines the same way.
            layout = new StaticLayout(text, paint, (int) targetWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            lineCount = layout.getLineCount();
        }

        if (lineCount > maxLines) {
            // textSize is too large
            if ((high - low) < precision) {
                return low;
            } else {
                return searchTextSize(text, paint, targetWidth, maxLines, low, mid, precision, displayMetrics);
            }
        } else if (lineCount < maxLines) {
            return searchTextSize(text, paint, targetWidth, maxLines, mid, high, precision, displayMetrics);
        } else {
            // When lineCount equals maxLines, the widest line decides whether the size can still
            // grow.
            float maxLineWidth = 0;
            if (maxLines == 1) {
                maxLineWidth = paint.measureText(text, 0, text.length());
            } else {
                for (int i = 0; i < lineCount; i++) {
                    if (layout.getLineWidth(i) > maxLineWidth) {
                        maxLineWidth = layout.getLineWidth(i);
                    }
                }
            }
            // Once the interval is narrower than precision, low is returned, which is the largest
            // size already seen to fit, or 0.
            if ((high - low) < precision) {
                return low;
            } else if (maxLineWidth > targetWidth) {
                return searchTextSize(text, paint, targetWidth, maxLines, low, mid, precision, displayMetrics);
            } else if (maxLineWidth < targetWidth) {
                return searchTextSize(text, paint, targetWidth, maxLines, mid, high, precision, displayMetrics);
            } else {
                return mid;
            }
        }
    }



    /**
     * Lays the text out at size pixels, wrapping at width, and returns the line count. The paint
     * is left at that size.
     */
    private static int countLines(CharSequence text, TextPaint paint, float size, float width, DisplayMetrics displayMetrics) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size, displayMetrics));
        StaticLayout layout = new StaticLayout(text, paint, (int) width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        return layout.getLineCount();
    }


    /**
     * Returns 1 for views using the single-line transformation, getMaxLines on API 16 and above,
     * and -1 otherwise; -1 makes autofitText skip fitting.
     */
    private static int resolveMaxLines(TextView textView) {

        int maxLines = -1;
        TransformationMethod method = textView.getTransformationMethod();

        if (method != null && method instanceof SingleLineTransformationMethod) {
            maxLines = 1;
        } else if (Build.VERSION.SDK_INT >= 16) {
            maxLines = textView.getMaxLines();
        }

        return maxLines;
    }


    private TextView textView;
    private boolean enabled;
    /**
     * True only while refreshAutofit runs autofitText; setOriginalTextSize ignores calls during
     * that window.
     */
    private boolean adjusting;
    /**
     * Reused measuring paint handed to autofitText on each refresh.
     */
    private TextPaint textPaint;
    /**
     * Pixel size restored by setEnabled(false), first taken from the view at construction.
     */
    private float originalTextSize;
    private int maxLines;
    private float minTextSize;
    private float maxTextSize;
    /**
     * The search stops once its size interval is narrower than this many pixels.
     */
    private float precision;
    private ArrayList<AutofitListener> listeners;


    /**
     * Attached only while enabled; each text change refits.
     */
    private TextWatcher textWatcher = new TextChangeWatcher();


    /**
     * Attached only while enabled; each layout change refits.
     */
    private View.OnLayoutChangeListener layoutListener = new LayoutChangeListener();



    /**
     * The view's current size becomes both the original and the maximum, so fitting only shrinks
     * the text. The minimum defaults to 8 × scaledDensity, e.g. 24 px at density 3. enabled starts
     * false, so no listeners are attached yet.
     */
    private AutofitTextHelper(TextView textView) {
        Context context = textView.getContext();
        Resources res = context.getResources();
        float density = res.getDisplayMetrics().scaledDensity;
        this.textView = textView;
        this.textPaint = new TextPaint();

        setOriginalTextSizePx(textView.getTextSize());
        maxLines = resolveMaxLines(textView);
        minTextSize = 8 * density;
        maxTextSize = originalTextSize;
        precision = 0.5f;
    }



    /**
     * Listeners are kept in insertion order in a list created on first use; a listener added twice
     * is notified twice.
     */
    public AutofitTextHelper addSizeChangeListener(AutofitListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
        return this;
    }


    public float getPrecision() {
        return precision;
    }


    /**
     * Like the other setters, this refits only when the value actually changes and returns this
     * for chaining.
     */
    public AutofitTextHelper setPrecision(float precision) {
        if (this.precision != precision) {
            this.precision = precision;
            refreshAutofit();
        }
        return this;
    }


    public float getMinTextSize() {
        return minTextSize;
    }

    /**
     * Treats size as scaled pixels.
     */
    public AutofitTextHelper setMaxTextSize(float size) {
        return setMaxTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }


    /**
     * Converts size from unit to pixels, using system resources when the view has no context.
     */
    public AutofitTextHelper setMinTextSize(int unit, float size) {

        Context context = textView.getContext();
        Resources res;

        if (context == null) {
            res = Resources.getSystem();
        } else {
            res = context.getResources();
        }

        setMinTextSizePx(TypedValue.applyDimension(unit, size, res.getDisplayMetrics()));
        return this;
    }


    private void setMinTextSizePx(float minTextSize) {
        if (minTextSize != this.minTextSize) {
            this.minTextSize = minTextSize;
            refreshAutofit();
        }
    }



    public float getMaxTextSize() {
        return maxTextSize;
    }


    public AutofitTextHelper setMaxTextSize(int unit, float size) {

        Context context = textView.getContext();
        Resources res;

        if (context == null) {
            res = Resources.getSystem();
        } else {
            res = context.getResources();
        }

        setMaxTextSizePx(TypedValue.applyDimension(unit, size, res.getDisplayMetrics()));
        return this;
    }


    private void setMaxTextSizePx(float maxTextSize) {
        if (maxTextSize != this.maxTextSize) {
            this.maxTextSize = maxTextSize;
            refreshAutofit();
        }
    }


    public AutofitTextHelper setMaxLines(int maxLines) {
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
            refreshAutofit();
        }
        return this;
    }


    /**
     * Turning fitting on attaches both listeners and fits at once. Turning it off detaches them
     * and restores originalTextSize. Passing the current state does nothing.
     */
    public AutofitTextHelper setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                textView.addTextChangedListener(textWatcher);
                textView.addOnLayoutChangeListener(layoutListener);
                refreshAutofit();
            } else {
                textView.removeTextChangedListener(textWatcher);
                textView.removeOnLayoutChangeListener(layoutListener);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            }
        }
        return this;
    }



    /**
     * Converts to pixels and records the size to restore on disable; ignored while a fit is in
     * progress.
     */
    public void setOriginalTextSize(int unit, float size) {
        if (!adjusting) {

            Context context = textView.getContext();
            Resources res;

            if (context == null) {
                res = Resources.getSystem();
            } else {
                res = context.getResources();
            }

            setOriginalTextSizePx(TypedValue.applyDimension(unit, size, res.getDisplayMetrics()));
        }
    }



    private void setOriginalTextSizePx(float size) {
        if (originalTextSize != size) {
            originalTextSize = size;
        }
    }


    /**
     * The adjusting flag brackets the fit, and the view's size is compared before and after so
     * listeners hear only real changes.
     */
    private void refreshAutofit() {
        float previousSize = textView.getTextSize();
        adjusting = true;
        autofitText(textView, textPaint, minTextSize, maxTextSize, maxLines, precision);
        adjusting = false;
        float newSize = textView.getTextSize();
        if (newSize != previousSize) {
            notifyTextSizeChanged(newSize, previousSize);
        }
    }


    /**
     * Listeners get the new size first and the previous one second, both in pixels.
     */
    private void notifyTextSizeChanged(float newSize, float prevSize) {
        if (listeners != null) {
            for (AutofitListener listener : listeners) {
                listener.onTextSizeChanged(newSize, prevSize);
            }
        }
    }

    /**
     * Only onTextChanged acts; the other two callbacks are empty.
     */
    private class TextChangeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            refreshAutofit();
        }

        @Override
        public void afterTextChanged(Editable e) {
        }
    }

    /**
     * Width changes alter targetWidth in autofitText, so every layout change refits.
     */
    private class LayoutChangeListener implements View.OnLayoutChangeListener {

        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            refreshAutofit();
        }

    }


    /**
     * Receives sizes in pixels after a fit changes the view's text size.
     */
    public interface AutofitListener {
        void onTextSizeChanged(float newTextSize, float oldTextSize);
    }
}
