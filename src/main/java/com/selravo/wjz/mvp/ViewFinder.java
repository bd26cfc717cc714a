/*
 * Looks up a typed child view by its resource id.
 */
package com.selravo.wjz.mvp;

import android.view.View;

public interface ViewFinder {
    <T extends View> T getView(int resId);
}
