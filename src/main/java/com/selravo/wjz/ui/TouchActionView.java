/*
 * A layout that turns raw touches into click, long-press, long-press-release, move-out, move-in
 * and cancel callbacks on one ActionEventListener. A press becomes a long press once the delayed
 * runnable fires 200 ms after down. Until the gesture is finished, moves across the view's edge
 * report out and in, and the release chooses between click, long-press end and cancel. The flags
 * isLongPressed, isOutside and finished carry this state from one touch event to the next.
 */
package com.selravo.wjz.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bilibili.magicasakura.widgets.TintRelativeLayout;

/**
 * 长按view
 */

public class TouchActionView extends TintRelativeLayout {

    private final String tag = "TouchActionView";
    boolean isLongPressed = false;//是否长按
    private boolean isOutside = false;//是否在外区域
    private boolean finished = true;//是否结束
    ActionEventListener listener;
    private Handler handler;
    /**
     * Runs 200 ms after ACTION_DOWN unless UP, CANCEL or reset removes it first. With no listener
     * it changes nothing. Later moves report leaving and re-entering the view and the following UP
     * reports the long press's end, unless setFinish(true) is called.
     */
    private Runnable longPressRunnable = new Runnable() {

        @Override
        public void run() {
            if (listener != null) {
                listener.onLongPress();
                isLongPressed = true;
                finished = false;
                isOutside = false;
            }
        }
    };

    public TouchActionView(Context context) {
        this(context, null);
    }

    public TouchActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new Handler();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isLongPressed = false;
                isOutside = false;
                finished = false;
                handler.postDelayed(longPressRunnable, 200);
                break;
            case MotionEvent.ACTION_MOVE:
                // While unfinished, each edge crossing is reported once per direction change.
                // After finishing, every move reports onCancel.
                if (!finished) {
                    if (!isTouchInside((int) event.getX(), (int) event.getY())) {
                        if (listener != null && !isOutside) {
                            isOutside = true;
                            listener.onMoveOut();
                        }
                    } else {
                        if (listener != null && isOutside) {
                            isOutside = false;
                            listener.onMoveIn();
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Example: a release inside the view after 100 ms is a click, and after 300 ms it
                // ends the long press. A release after moving outside is a cancel.
                if (!finished) {
                    finished = true;
                    if (listener != null) {
                        if (isOutside) {
                            listener.onCancel();
                        } else {
                            if (!isLongPressed) {
                                listener.onClick();
                            } else {
                                listener.onLongPressUp();
                            }
                            isLongPressed = false;
                        }
                    }
                }
                // Removing the runnable keeps a quick tap from firing onLongPress after it has
                // ended.
                handler.removeCallbacks(longPressRunnable);
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel is reported even when the gesture had already finished.
                if (listener != null) {
                    listener.onCancel();
                }
                handler.removeCallbacks(longPressRunnable);
                break;
        }
        return true;
    }

    /**
     * Passing true makes the next release report nothing and makes every following move report
     * onCancel.
     */
    public void setFinish(boolean finish) {
        finished = finish;
    }

    public void reset() {
        isLongPressed = false;
        isOutside = false;
        finished = true;
        handler.removeCallbacks(longPressRunnable);
        if (listener != null) {
            listener.onCancel();
        }
    }

    private boolean isTouchInside(int x, int y) {
        Rect rect = new Rect();
        // The hit rect is in the parent's coordinates; moving it to 0,0 matches the view-local
        // event coordinates. For example, a 200x80 view gives 0..200 by 0..80, so an x of -5 is
        // outside.
        getHitRect(rect);
        rect.offsetTo(0, 0);
        return rect.contains(x, y);
    }


    public void setActionEventListener(ActionEventListener listener) {
        this.listener = listener;
    }

    public interface ActionEventListener {
        void onLongPress();

        void onLongPressUp();

        void onClick();

        void onMoveIn();

        void onMoveOut();

        void onCancel();
    }
}
