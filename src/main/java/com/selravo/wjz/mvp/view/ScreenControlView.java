package com.selravo.wjz.mvp.view;

import android.content.Context;

import com.selravo.wjz.mvp.ViewFinder;

/**
 * Combines paging swipe, window size and click control; setClickable writes the click state, and
 * within this contract isEnabled is the only way to read it back.
 */
public interface ScreenControlView extends ViewFinder{

    /**
     * 设置viewPager滑动
     * @param isSwipe 是否滑动
     */
    void setSwipeEnabled(boolean isSwipe);

    /**
     * 设置窗口大小
     * @param width  屏幕宽度
     * @param height 屏幕高度
     */
    void setLayoutSize(int width, int height);

    /**
     * @return 此view所在的context
     */
    Context getContext();

    /**
     * 设置可否点击
     * @param enabled true可点击，false不可点击
     */
    void setClickable(boolean enabled);

    /**
     * @return     是否可以点击
     */
    boolean isEnabled();
}
