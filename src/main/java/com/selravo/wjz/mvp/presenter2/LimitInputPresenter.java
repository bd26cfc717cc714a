package com.selravo.wjz.mvp.presenter2;

import com.selravo.wjz.mvp.view.LimitInputView;

/**
 * Edit screen kinds that take free text (such as an e-mail address) and handle the menu
 * themselves.
 */
public class LimitInputPresenter extends EditCommonPresenter {

    public LimitInputPresenter(LimitInputView view) {
        super(view);
    }
}
