package com.selravo.wjz.mvp.presenter2;

import com.selravo.wjz.activity.Base;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.mvp.presenter.SheetBaseViewModel;
import com.selravo.wjz.mvp.view.LimitInputView;
import com.selravo.wjz.ui.NavigationBar;

/**
 * Presenter of the one-field edit screen (EditCommonActivity): create() picks the kind from the
 * screen's "presenter_type" extra (1 export the bills by e-mail, 2 add a pay channel, 3 add a
 * member). Toolbar styling and menu clicks are handed to the kind.
 */
public class EditCommonPresenter extends BasePresenter<LimitInputView, SheetBaseViewModel> {

    public EditCommonPresenter(LimitInputView view) {
        super(view);
    }

    /** The presenter for the given kind; 0 and unknown kinds give this plain one. */
    public static EditCommonPresenter create(int presenterType, LimitInputView view) {
        switch (presenterType) {
            case 1:
                return new ExportEmailPresenter(view);
            case 2:
                return new AddPayChannelPresenter(view);
            case 3:
                return new AddMemberPresenter(view);
            default:
                return new EditCommonPresenter(view);
        }
    }

    public void updateNavigationBarStyle(NavigationBar navigationBar, int style) {
        setupNavigationBar(navigationBar, style);
    }

    /** Returns whether the menu item was handled. */
    public boolean onItemSelect(int itemId) {
        return onMenuItemClick(itemId);
    }

    public void setupNavigationBar(NavigationBar navigationBar, int style) {
    }

    public boolean onMenuItemClick(int menuItemId) {
        return false;
    }

    /** The typed text, trimmed. */
    protected String getInputText() {
        return getView().getEditText().getText().toString().trim();
    }

    protected Base getEditActivity() {
        return getActivity();
    }

    protected Base getBaseActivity() {
        return getActivity();
    }

    /** The current sheet template's home_show (0 without a template). */
    protected int getShowType() {
        SheetTempleteDb templete = UserSheetController.getInstance().getTemplete();
        return templete == null ? 0 : templete.getHome_show();
    }
}
