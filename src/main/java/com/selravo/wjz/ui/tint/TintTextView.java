package com.selravo.wjz.ui.tint;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text view whose background and text colour follow the theme: the background comes from its
 * {@link TintBackgroundListener}.
 */
public class TintTextView extends AppCompatTextView {

    private TintBackgroundListener tintBackgroundListener;

    public TintTextView(Context context) {
        super(context);
    }

    public TintTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TintTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTintBackgroundListener(TintBackgroundListener listener) {
        this.tintBackgroundListener = listener;
    }

    /** The background the listener builds for the current theme, or the present background. */
    public Drawable getDrawable() {
        return tintBackgroundListener != null ? tintBackgroundListener.getTintDrawable() : getBackground();
    }

    public void setTintBackground(Drawable drawable) {
        setBackground(drawable);
    }

    public void setTintTextColor(int color) {
        setTextColor(color);
    }
}
