/*
 * Extends ViewFinder with first-view style toggling, visibility by view id, and hiding input.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewFinder;

public interface FinishStyleView extends ViewFinder {

    void setFinishStyle(boolean isFirstView);

    void setVisibility(int viewId,int visibility);

    void hideInput();
}
