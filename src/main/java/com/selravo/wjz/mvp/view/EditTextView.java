/*
 * Extends ViewFinder to read back the string in an edit field, found by view id.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewFinder;

public interface EditTextView extends ViewFinder {

    String getEditText(int id);
}
