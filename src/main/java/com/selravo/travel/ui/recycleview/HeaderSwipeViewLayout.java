/*
 * Shows a pull-to-refresh header that switches its status text according to whether the pull
 * distance is above or below a fixed pixel offset, and shows a syncing text when refresh starts.
 * The swipe layout drives it through onMove, onRefresh, onComplete and onReset. onPrepare and
 * onRelease only log.
 */
package com.selravo.travel.ui.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshHeaderLayout;
import com.selravo.travel.R;

public class HeaderSwipeViewLayout extends SwipeRefreshHeaderLayout {

    private TextView statusView;

    private int triggerOffset = getResources().getDimensionPixelOffset(R.dimen.refresh_header_height_userbill);
    private boolean pulledBeyond = false;



    public HeaderSwipeViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HeaderSwipeViewLayout(Context context) {
        this(context, null);
    }

    public HeaderSwipeViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        statusView = (TextView) findViewById(R.id.tv_swipe_view_id);
    }

    @Override
    public void onRefresh() {
            // statusView comes from onFinishInflate, so this needs a layout that contains
            // tv_swipe_view_id.
            statusView.setText("同步中...");
    }

    @Override
    public void onPrepare() {
        Log.d("TwitterRefreshHeader", "onPrepare()");
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        // Moves reported after completion are ignored, so the text stays as it was. If y equals
        // the offset exactly, neither branch runs and the previous text stays. With a 100px
        // offset, y = 100 leaves the text unchanged, and y = 101 shows the release prompt.
        if (!isComplete) {
            if (y > triggerOffset) {
                statusView.setText("松开即同步");
                if (!pulledBeyond) {
                    pulledBeyond = true;
                }
            } else if (y < triggerOffset) {
                if (pulledBeyond) {
                    pulledBeyond = false;
                }
                statusView.setText("下拉可以同步");
            }

        }
    }

    @Override
    public void onRelease() {
        Log.d("TwitterRefreshHeader", "onRelease()");
    }

    @Override
    public void onComplete() {
        // pulledBeyond is cleared here and in onReset(), so the next pull starts from the below-offset
        // state.
        pulledBeyond = false;
    }

    @Override
    public void onReset() {
        pulledBeyond = false;
    }
}
