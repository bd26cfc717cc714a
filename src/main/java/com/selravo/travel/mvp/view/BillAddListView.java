package com.selravo.travel.mvp.view;

import com.selravo.wjz.mvp.ViewFinder;

/**
 * The screen that records several bills at once from a list of drafts.
 */
public interface BillAddListView extends ViewFinder {
    void setText(int id, String text);

    void setVisibility(int id, int visibility);

    void showMaterialDialog(int position);

    void recycleViewSetAdapter();

    void finishActivity();
}
