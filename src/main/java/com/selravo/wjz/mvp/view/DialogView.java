/*
 * Extends ViewFinder with two dialog calls, each tagged by a requestCode, one for a message and
 * one for a list of items.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewFinder;

public interface DialogView extends ViewFinder {

    void showDialog(int viewId, String msg, int l, int n, int requestCode);

    void showItemsDialog(String tipText, String[] mItems, int requestCode);
}
