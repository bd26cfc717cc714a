package com.selravo.wjz.utils;

import android.content.Context;

import com.caimi.point.PointSdk;

import java.util.Map;

/**
 * Reports user actions and page timings to the analytics SDK (a stand-in here that sends
 * nothing).
 */
public class AnalyticsHelper {

    private AnalyticsHelper() {
    }

    public static void onEvent(Context context, String eventId) {
        PointSdk.onEvent(eventId);
    }

    public static void track(Context context, String eventId) {
        onEvent(context, eventId);
    }

    /** A timed event: the page attributes and how long it took, in milliseconds. */
    public static void trackPageDuration(Context context, String eventId, Map<String, String> attributes, int duration) {
        onEvent(context, eventId);
    }

    /** Travel's name for {@link #trackPageDuration(Context, String, Map, int)}. */
    public static void recordDuration(Context context, String eventId, Map<String, String> attributes, int duration) {
        trackPageDuration(context, eventId, attributes, duration);
    }
}
