package com.selravo.travel.launch;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import server.ApiServer;

/**
 * The README's start command: starts the server stand-in, runs LaunchRun (the app under
 * Robolectric) and exits, since Robolectric leaves a non-daemon main thread behind.
 */
public class Launch {
    public static void main(String[] args) throws Exception {
        // the server stand-in on loopback, and the app pointed at it before it starts
        ApiServer server = new ApiServer();
        System.setProperty("api.host", "http://127.0.0.1:" + server.start());
        Result result = new JUnitCore().run(LaunchRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        boolean ok = result.wasSuccessful();
        System.out.println(ok ? "launch: ok" : "launch: failed");
        System.exit(ok ? 0 : 1);
    }
}
