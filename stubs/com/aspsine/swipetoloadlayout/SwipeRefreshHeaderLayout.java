package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for SwipeToLoadLayout's SwipeRefreshHeaderLayout (com.aspsine.swipetoloadlayout), which is not served:
 * the base of a pull-down header with the library's swipe callbacks, each empty here. Nothing in the
 * app hosts one in a SwipeToLoadLayout, so nothing calls them but a subclass or a test.
 */
public class SwipeRefreshHeaderLayout extends FrameLayout {

    public SwipeRefreshHeaderLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** A swipe is about to start. */
    public void onPrepare() {
    }

    /** The swipe moved to offset y (negative upwards); isComplete once the action is done. */
    public void onMove(int y, boolean isComplete, boolean automatic) {
    }

    /** The finger was lifted. */
    public void onRelease() {
    }

    /** The action finished. */
    public void onComplete() {
    }

    /** Back at rest. */
    public void onReset() {
    }

    /** Called when the header's refresh has started. */
    public void onRefresh() {
    }
}
