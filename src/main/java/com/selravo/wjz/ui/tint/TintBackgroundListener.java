package com.selravo.wjz.ui.tint;

import android.graphics.drawable.Drawable;

/**
 * Builds the background a tint widget paints itself with, in the current theme colours. The
 * callers name the builder getTintDrawable, getDrawable or getBackgroundDrawable: the widget asks
 * getTintDrawable, which hands over to the next name, so a listener overrides the one it uses.
 */
public interface TintBackgroundListener {

    default Drawable getTintDrawable() {
        return getDrawable();
    }

    default Drawable getDrawable() {
        return getBackgroundDrawable();
    }

    default Drawable getBackgroundDrawable() {
        return null;
    }
}
