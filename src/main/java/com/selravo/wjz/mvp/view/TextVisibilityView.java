/*
 * Extends ViewFinder with setting text and visibility, both by view id.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewFinder;

public interface TextVisibilityView extends ViewFinder {

    void setText(int viewId, String text);

    void setVisibility(int viewId,int visibility);
}
