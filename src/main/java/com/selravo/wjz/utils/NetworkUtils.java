package com.selravo.wjz.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.selravo.wjz.common.ActivityTracker;

/**
 * The app's running state as {@link ActivityTracker} sees it (1 in front, 2 in the background,
 * 3 no activity alive, as the push code reads it), and a watcher of the soft keyboard.
 */
public class NetworkUtils {

    private NetworkUtils() {
    }

    public static int getState(Context context) {
        return getLaunchState(context) == 3 ? 3 : ActivityTracker.getAppState();
    }

    /**
     * Whether the app is running, for a notification click: 2 while an activity of the app is
     * alive (in front or behind), 3 when none is and the app has to be launched.
     */
    public static int getLaunchState(Context context) {
        return ActivityTracker.getAppState() == ActivityTracker.STATE_NO_ACTIVITY ? 3 : 2;
    }

    public static int getNetworkState(Context context) {
        return getState(context);
    }

    public static int getNetworkType(Context context) {
        return getState(context);
    }

    /** Told when the soft keyboard shows or hides. */
    public interface KeyboardListener {
        void onKeyboardChanged(boolean isShown, int keyboardHeight);
    }

    /**
     * Watches the activity's content view and reports the soft keyboard showing or hiding: the
     * keyboard counts as shown when it covers more than a quarter of the view's height.
     */
    public static class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {

        private final View root;

        private final KeyboardListener listener;

        private boolean shown;

        public KeyboardHelper(Activity activity, KeyboardListener listener) {
            this.listener = listener;
            this.root = activity == null ? null : activity.findViewById(android.R.id.content);
            if (root != null) {
                root.getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
        }

        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int height = root.getRootView().getHeight();
            int keyboardHeight = height - visible.bottom;
            boolean nowShown = keyboardHeight > height / 4;
            if (nowShown != shown) {
                shown = nowShown;
                listener.onKeyboardChanged(nowShown, nowShown ? keyboardHeight : 0);
            }
        }

        /** Stops watching. */
        public void release() {
            if (root != null) {
                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }
}
