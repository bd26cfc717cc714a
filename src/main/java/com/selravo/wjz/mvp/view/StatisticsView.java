/*
 * Extends ViewFinder with page index and divider count, a save-result dialog, title text, an item
 * count with a color, and clearing items.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewFinder;

public interface StatisticsView extends ViewFinder {

    void setPageIndex(int position, int dividerCount);

    void showSaveResult(int layoutId,int title, int tip, int selectCount, String dialogTag);

    void setTitleText(int textViewId, String titleText);

    void setItemCount(int total, int colorId);

    void clearItems();
}
