/*
 * A marker type that adds no methods to ViewFinder.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewFinder;

public interface SettingsPageView extends ViewFinder {
}
