/*
 * Extends ViewFinder with showing and hiding a loading state, setting visibility by view id, and
 * finishing the activity.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewFinder;

public interface LoadingView extends ViewFinder {

    void finishActivity();

    void showLoading(boolean isLoading);

    void hideLoading(boolean isDelay);

    void setVisibility(int viewId,int visibility);
}
