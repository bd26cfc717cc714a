/*
 * Extends ViewFinder with one accessor that returns the Base instance behind the view.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.activity.Base;
import com.selravo.wjz.mvp.ViewFinder;

public interface ActivityHolderView extends ViewFinder{

    /**
     * @return 返回View对应的Activity
     */
    Base getBaseActivity();
}
