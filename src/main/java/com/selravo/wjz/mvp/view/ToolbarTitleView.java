/*
 * Extends ViewFinder with a toolbar title refresh and an accessor for the Base activity that holds
 * the view.
 */
package com.selravo.wjz.mvp.view;

import com.selravo.wjz.activity.Base;
import com.selravo.wjz.mvp.ViewFinder;

public interface ToolbarTitleView extends ViewFinder {

    /**
     * 刷新标题
     * @param title 标题
     */
    void reviewToolbarTitile(String title);

    /**
     * @return 获取此View对应的Activity
     */
    Base getThisActivity();
}
