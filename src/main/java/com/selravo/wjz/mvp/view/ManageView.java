/*
 * Extends ViewFinder with text and visibility by view id, a request-coded dialog, finishing, and
 * adapter setup.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewFinder;

public interface ManageView extends ViewFinder {

    void setText(int viewId, String text);

    void setVisibility(int viewId,int visibility);

    void showMaterialDialog(int requestCode);

    void finishActivity();

    void recycleViewSetAdapter();
}
