package com.caimi.point;

/**
 * Stand-in for the Caimi "point" analytics SDK's PointSdk (com.caimi.point), which is not
 * served. Nothing is sent: events are only counted so a test can read them.
 */
public class PointSdk {

    private static int eventCount;

    private PointSdk() {
    }

    public static void init(boolean debug, String channel, String appKey) {
    }

    public static void onEvent(String eventId) {
        eventCount++;
    }

    public static int getEventCount() {
        return eventCount;
    }
}
