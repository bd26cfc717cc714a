package com.caimi.point;

/**
 * Stand-in for the Caimi "point" analytics SDK's PointTracker (com.caimi.point), which is not
 * served: hands events to {@link PointSdk}, which sends nothing.
 */
public class PointTracker {

    private PointTracker() {
    }

    public static void track(String eventId) {
        PointSdk.onEvent(eventId);
    }
}
