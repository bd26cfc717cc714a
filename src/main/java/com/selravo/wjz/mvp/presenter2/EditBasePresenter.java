package com.selravo.wjz.mvp.presenter2;

import com.selravo.wjz.mvp.view.LimitInputView;

/**
 * Edit screen kinds that add an item (member, pay channel): a menu click is their action.
 */
public class EditBasePresenter extends EditCommonPresenter {

    public EditBasePresenter(LimitInputView view) {
        super(view);
    }

    @Override
    public boolean onMenuItemClick(int menuItemId) {
        return onActionClicked(menuItemId);
    }

    /** Returns whether the action was handled. */
    public boolean onActionClicked(int menuId) {
        return false;
    }
}
