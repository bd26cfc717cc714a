/*
 * Adds to ViewFinder a single method that closes the hosting screen.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewFinder;

public interface FinishableView extends ViewFinder {

    /**
     * 结束activity
     */
    void finishActivity();
}
