/*
 * Shows a bank card's details and switches between viewing and editing through the navigation bar
 * menu. EditBankCardPresenter does the editing and saving. This activity mainly swaps the edit and
 * finish menus and gives the presenter access to views, toasts and loading. onItemSelectListener
 * uses the navigation bar saved in updateNavigationBarStyle, so that method must have run before
 * the first menu tap.
 */
package com.selravo.travel.activity.other;

import android.os.Bundle;
import android.view.View;

import com.selravo.travel.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.travel.mvp.presenter.EditBankCardPresenter;
import com.selravo.travel.mvp.view.EditBankCardView;
import com.selravo.wjz.ui.NavigationBar;

public class EditBankCardActivity extends BaseSwipeBackActivity implements EditBankCardView {

    EditBankCardPresenter mPresenter;

    NavigationBar mNavigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new EditBankCardPresenter(this);
        // The presenter is registered with the base activity through setPresenter.
        setPresenter(mPresenter);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_edit_bank_card;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int flag) {
        // The bar is kept so the menu can be swapped later in onItemSelectListener.
        mNavigationBar = navigationBar;
        navigationBar.setTitle(getString(R.string.card_detail));
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
        navigationBar.setMenu(new int[]{R.menu.menu_edit});
    }

    @Override
    public boolean onItemSelectListener(int menuId) {
        switch (menuId) {

            case R.id.action_edit:
                // The old menu is cleared before the finish menu is set, so only one of the two
                // menus is ever shown.
                mNavigationBar.clearMenu();
                mNavigationBar.setMenu(new int[]{R.menu.menu_finish});
                if (mPresenter != null) {
                    mPresenter.startEdit();
                }
                break;

            case R.id.action_finish:
                // The menu goes back to edit only when saveEdit returns true. On false the finish
                // menu stays, so the user can correct the input and try again.
                if (mPresenter != null && mPresenter.saveEdit()) {
                    mNavigationBar.clearMenu();
                    mNavigationBar.setMenu(new int[]{R.menu.menu_edit});
                }
                break;
            // A menu id of -1 closes the screen. The method returns true for every id, including
            // ids it does not handle.
            case -1:
                finish();
                break;
        }

        return true;
    }

    @Override
    public void showPrompt(String prompt) {
        showToast(prompt);
    }

    public void showLoading(boolean cancelable) {
        showLoadingView(cancelable);
    }

    public void hideLoading(boolean keepShow) {
        hideLoadingView(keepShow);
    }

    @Override
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
