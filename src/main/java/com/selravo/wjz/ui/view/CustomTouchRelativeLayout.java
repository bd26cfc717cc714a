package com.selravo.wjz.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * 实现Touch事件分发
 */
public class CustomTouchRelativeLayout extends RelativeLayout {

    private List<int[]> touchRects;

    private boolean dispatchToChildren;

    public CustomTouchRelativeLayout(Context context) {
        this(context, null);
    }

    public CustomTouchRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only a gesture whose ACTION_DOWN lies inside one of touchRects reaches the children. Every
     * other event returns true here, so this layout reports it as handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                dispatchToChildren = isPointInTouchRects(x, y);
                break;
        }
        if (dispatchToChildren) {
            return super.dispatchTouchEvent(ev);
        }
        return true;
    }

    /**
     * Edges are excluded: with {0, 0, 100, 50}, the point (100, 10) misses. A null list matches
     * nothing. Coordinates are relative to this layout.
     */
    private boolean isPointInTouchRects(int x, int y) {
        if (touchRects != null) {
            for (int[] touchRect : touchRects) {
                if (x > touchRect[0] && x < touchRect[2] && y > touchRect[1] && y < touchRect[3])
                    return true;
            }
        }
        return false;
    }

    /**
     * 只有落在该列表中坐标区域内的按下事件才会继续分发
     *
     * @param touchRects 每个元素都是值包含四个元素的int型数组， 数组结构为：{left, top, right, bottom};
     */
    public void setTouchPixels(List<int[]> touchRects) {
        this.touchRects = touchRects;
    }

}
