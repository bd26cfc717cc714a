/*
 * Declares no members of its own; implementers supply ViewPager.OnPageChangeListener's callbacks.
 */
package com.selravo.wjz.ui.view;

import android.support.v4.view.ViewPager;

public interface PageChangeListener extends ViewPager.OnPageChangeListener {

}
