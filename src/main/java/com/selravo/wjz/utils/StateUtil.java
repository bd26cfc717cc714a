package com.selravo.wjz.utils;

import android.content.Context;

import com.selravo.wjz.common.ActivityTracker;

/**
 * Whether the app is in front: 1 while one of its screens is resumed, 2 in the background, -1
 * when no screen is alive (the {@link ActivityTracker} states).
 */
public final class StateUtil {

    private StateUtil() {
    }

    public static int getState(Context context) {
        return ActivityTracker.getAppState();
    }
}
