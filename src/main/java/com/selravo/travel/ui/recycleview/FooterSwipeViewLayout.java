/*
 * Shows a load-more footer for a swipe layout and posts one EventBus message per upward pull once
 * the pull reaches a fixed pixel offset. The swipe layout reports pull distance through onMove,
 * and onComplete and onReset re-arm the trigger for the next pull. The remaining callbacks do
 * nothing.
 */
package com.selravo.travel.ui.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreFooterLayout;
import com.selravo.travel.R;
import com.selravo.wjz.other.EventMessage;

import org.greenrobot.eventbus.EventBus;

public class FooterSwipeViewLayout extends SwipeLoadMoreFooterLayout {

    private TextView statusView;

    private int triggerOffset = getResources().getDimensionPixelOffset(R.dimen.refresh_header_height_userbill);
    /**
     * Starts true so the first qualifying pull can post. It is cleared on posting and set again
     * in onComplete() and onReset().
     */
    private boolean loadTriggered = true;

    public FooterSwipeViewLayout(Context context) {
        this(context, null);
    }

    public FooterSwipeViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FooterSwipeViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        statusView = (TextView) findViewById(R.id.tv_swipe_view_id);
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        // Upward pulls arrive as negative y, so -y is the distance pulled. With a 120px offset, y
        // = -130 posts the message and y = -100 does not. Clearing loadTriggered means further
        // moves in the same pull post nothing more.
        if (!isComplete && (-y >= triggerOffset) && loadTriggered) {
            loadTriggered = false;
            EventBus.getDefault().post(new EventMessage<>(211));
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onComplete() {
        loadTriggered = true;
    }

    @Override
    public void onReset() {
        loadTriggered = true;
    }


}
