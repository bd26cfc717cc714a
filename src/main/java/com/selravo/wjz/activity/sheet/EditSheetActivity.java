package com.selravo.wjz.activity.sheet;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.presenter2.EditSheetPresenter;
import com.selravo.wjz.mvp.view.MonthPickerView;
import com.selravo.wjz.ui.NavigationBar;

/**
 * Screen that edits one sheet (the "user_sheet" extra): its name, theme, currency and the day
 * its month begins. The EditSheetPresenter sets the bound content view itself.
 */
public class EditSheetActivity extends BaseSwipeBackActivity implements MonthPickerView {
    private EditSheetPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new EditSheetPresenter(this);
        // The content (and its toolbar) exists only now, so the title bar is built here.
        NavigationBar navigationBar = new NavigationBar(this);
        navigationBar.setOnItemSelectListener(this);
        updateNavigationBarStyle(navigationBar, 1);
        setPresenter(mPresenter);
        mPresenter.onStart();
    }

    /**
     * Base would build the bar before the presenter sets the content; onCreate builds it after.
     */
    @Override
    protected boolean needCreateNavigationBar() {
        return false;
    }

    /**
     * 0: the presenter sets the content through data binding.
     */
    @Override
    protected int getContentView() {
        return 0;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int type) {
        navigationBar.setNavigationIcon(R.drawable.ic_back_white);
        navigationBar.setTitle(getString(R.string.edit_sheet));
    }

    @Override
    public void showBeginOfMonthDialog(final String[] items, int choose) {
        new AlertDialog.Builder(this)
                .setSingleChoiceItems(items, choose, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mPresenter.onBeginOfMonthPicked(items[which], which);
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
