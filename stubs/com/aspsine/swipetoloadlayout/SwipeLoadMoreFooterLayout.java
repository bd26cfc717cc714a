package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for SwipeToLoadLayout's SwipeLoadMoreFooterLayout (com.aspsine.swipetoloadlayout), which is not served:
 * the base of a pull-up footer with the library's swipe callbacks, each empty here. Nothing in the
 * app hosts one in a SwipeToLoadLayout, so nothing calls them but a subclass or a test.
 */
public class SwipeLoadMoreFooterLayout extends FrameLayout {

    public SwipeLoadMoreFooterLayout(Context context) {
        this(context, null);
    }

    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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

    /** Called when the footer's load has started. */
    public void onLoadMore() {
    }
}
