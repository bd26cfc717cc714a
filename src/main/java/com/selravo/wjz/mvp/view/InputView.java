/*
 * Extends ViewFinder with setting text by view id and a call to hide input.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewFinder;

public interface InputView extends ViewFinder {

    void setText(int viewId, String text);

    void hideInput();
}
