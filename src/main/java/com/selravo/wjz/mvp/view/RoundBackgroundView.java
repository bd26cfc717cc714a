/*
 * Extends ViewFinder with a call that applies a border stroke of a given color to any View passed
 * in, plus an accessor for the hosting Base activity.
 */
package com.selravo.wjz.mvp.view;

import android.view.View;

import com.selravo.wjz.activity.Base;
import com.selravo.wjz.mvp.ViewFinder;

public interface RoundBackgroundView extends ViewFinder{

    /**
     * 设置view的背景边框
     * @param view 需要被改变的view
     */
    void setRoundBackgroundStroke(View view, int colorInt);

    /**
     * @return 此view所在的Activity
     */
    Base getThisActivity();
}
