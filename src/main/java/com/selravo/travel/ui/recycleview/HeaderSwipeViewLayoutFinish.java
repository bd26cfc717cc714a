package com.selravo.travel.ui.recycleview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshHeaderLayout;
import com.selravo.travel.R;

/**
 * Refresh header that closes its Activity when pulled down past triggerOffset.
 */
public class HeaderSwipeViewLayoutFinish extends SwipeRefreshHeaderLayout {

    private Context context;
    private TextView statusView;

    private int triggerOffset = getResources().getDimensionPixelOffset(R.dimen.refresh_header_height_userbill);
    /**
     * Tracks whether the pull is past the offset. It is cleared when the pull drops back under it,
     * and in onComplete() and onReset().
     */
    private boolean finishTriggered = false;

    public HeaderSwipeViewLayoutFinish(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept for the Activity cast in onMove, so this view must be built with an Activity
        // context or that cast throws.
        this.context=context;
    }

    public HeaderSwipeViewLayoutFinish(Context context) {
        this(context, null);
    }

    public HeaderSwipeViewLayoutFinish(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        statusView = (TextView) findViewById(R.id.tv_swipe_view_id);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onPrepare() {
        Log.d("TwitterRefreshHeader", "onPrepare()");
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        // Only updates before completion act. Exactly at triggerOffset neither branch runs, so the
        // flag keeps its value.
        if (!isComplete) {
            if (y > triggerOffset) {
                ((Activity)context).finish();
                if (!finishTriggered) {
                    finishTriggered = true;
                }
            } else if (y < triggerOffset) {
                if (finishTriggered) {
                    finishTriggered = false;
                }
            }

        }
    }

    @Override
    public void onRelease() {
        Log.d("TwitterRefreshHeader", "onRelease()");
    }

    @Override
    public void onComplete() {
        finishTriggered = false;
    }

    @Override
    public void onReset() {
        finishTriggered = false;
    }
}
