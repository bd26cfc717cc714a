package com.selravo.wjz.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity lifecycle callbacks the Application registers: counts the app's live and resumed
 * activities, from which {@link #getAppState()} tells whether the app is in front.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /** No activity of the app is alive. */
    public static final int STATE_NO_ACTIVITY = -1;
    /** An activity of the app is resumed: the app is in front. */
    public static final int STATE_FOREGROUND = 1;
    /** Activities are alive but none is resumed: the app is in the background. */
    public static final int STATE_BACKGROUND = 2;

    private static int created;

    private static int resumed;

    /** See the STATE_ constants. */
    public static synchronized int getAppState() {
        if (created <= 0) {
            return STATE_NO_ACTIVITY;
        }
        return resumed > 0 ? STATE_FOREGROUND : STATE_BACKGROUND;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (ActivityTracker.class) {
            created++;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        synchronized (ActivityTracker.class) {
            resumed++;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        synchronized (ActivityTracker.class) {
            resumed = Math.max(0, resumed - 1);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (ActivityTracker.class) {
            created = Math.max(0, created - 1);
        }
    }
}
