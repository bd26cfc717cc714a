/*
 * Extends ViewFinder with access to its LimitEditText field and a call to hide input.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewFinder;
import com.selravo.wjz.ui.view.LimitEditText;

public interface LimitInputView extends ViewFinder {

    LimitEditText getEditText();

    void hideInput();
}
