package me.imid.swipebacklayout.lib;

import android.app.Activity;

/**
 * Stand-in for SwipeBackLayout's Utils, which is not served. Making the window translucent only
 * matters for the swipe animation, which this stand-in does not draw, so it does nothing.
 */
public class Utils {

    private Utils() {
    }

    public static void convertActivityToTranslucent(Activity activity) {
    }

    public static void convertActivityFromTranslucent(Activity activity) {
    }
}
