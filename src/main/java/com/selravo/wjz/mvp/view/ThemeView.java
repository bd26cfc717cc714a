/*
 * A marker type with no members beyond those of ViewFinder.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewFinder;

public interface ThemeView extends ViewFinder {
}
