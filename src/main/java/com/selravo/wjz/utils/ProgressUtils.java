/*
 * Shows or hides the Base screen's loading view from one boolean, passing false to either call.
 */
package com.selravo.wjz.utils;

import com.selravo.wjz.activity.Base;

/**
 * Shows or hides a screen's loading dialog.
 */
public final class ProgressUtils {

    private ProgressUtils() {
    }

    public static void setLoading(Base activity, boolean loading) {
        // A null screen is ignored, so callers need not check it.
        if (activity == null) {
            return;
        }
        if (loading) {
            activity.showLoadingView(false);
        } else {
            activity.hideLoadingView(false);
        }
    }
}
