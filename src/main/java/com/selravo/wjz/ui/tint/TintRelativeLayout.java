package com.selravo.wjz.ui.tint;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A relative layout whose background follows the theme: it comes from its
 * {@link TintBackgroundListener}.
 */
public class TintRelativeLayout extends RelativeLayout {

    private TintBackgroundListener tintBackgroundListener;

    public TintRelativeLayout(Context context) {
        super(context);
    }

    public TintRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TintRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
}
