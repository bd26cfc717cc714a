/*
 * Shows the user's sheets and lets the user pick, change, delete or add one. The presenter is
 * created and registered in onCreate but started only in initAfterDecorViewPost, once layout has
 * given the grid its size. The presenter opens menus through showItemsDialog, and each choice
 * returns to it by index through onMenuItemSelected. onDestroy stops the presenter.
 */
package com.selravo.wjz.activity.sheet;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.presenter.UserSheetManagePresenter;
import com.selravo.wjz.mvp.view.ItemsDialogView;
import com.selravo.wjz.ui.NavigationBar;

/**
 * Screen that shows the user's sheets as a grid: tap to switch, long press to edit or delete,
 * and the add cell to create one.
 */
public class UserSheetManageActivity extends BaseSwipeBackActivity implements ItemsDialogView {
    private UserSheetManagePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered during onCreate so the base activity already holds the presenter before
        // onStart runs after layout.
        mPresenter = new UserSheetManagePresenter(this);
        setPresenter(mPresenter);
    }

    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();
        // The grid cells are sized from the list width, known only after layout.
        mPresenter.onStart();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_user_sheet_manage;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int type) {
        navigationBar.setNavigationIcon(R.drawable.ic_back_white);
        navigationBar.setTitle(getString(R.string.sheet_manage));
    }

    @Override
    public void showItemsDialog(String title, String[] items) {
        // which is the 0-based position of the chosen entry in items; the presenter maps that
        // index to an action, so the order of items must match its mapping.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.onMenuItemSelected(which);
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This guard keeps onDestroy from failing if onCreate ended before the presenter was
        // assigned.
        if (mPresenter != null) {
            mPresenter.onStop();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }
}
