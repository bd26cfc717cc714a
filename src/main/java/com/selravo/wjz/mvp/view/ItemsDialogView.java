/*
 * Extends ViewFinder with one call that shows a titled dialog of string items.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewFinder;

public interface ItemsDialogView extends ViewFinder {

    void showItemsDialog(String title, String[] items);
}
