package com.caimi.point;

/**
 * Stand-in for the Caimi "point" analytics SDK's PointAgent (com.caimi.point), which is not
 * served: hands events to {@link PointSdk}, which sends nothing.
 */
public class PointAgent {

    private PointAgent() {
    }

    public static void onEvent(String eventId) {
        PointSdk.onEvent(eventId);
    }
}
