package com.selravo.wjz.utils;

import android.view.View;

/**
 * Small view helpers: showing and hiding, and turning a drop-down arrow.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Points the arrow up (turned half round) when up is true, else down. */
    public static void rotateArrow(View arrow, boolean up) {
        if (arrow != null) {
            arrow.animate().rotation(up ? 180f : 0f).setDuration(200).start();
        }
    }

    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void setViewVisible(View view, boolean visible) {
        setVisible(view, visible);
    }
}
