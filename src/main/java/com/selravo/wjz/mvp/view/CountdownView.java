/*
 * Extends ViewFinder with two content calls, one that refreshes and one that clears.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewFinder;

public interface CountdownView extends ViewFinder {

    /**
     * 更新内容
     */
    void refreshContent();

    /**
     * 置空内容
     */
    void resetContent();
}
