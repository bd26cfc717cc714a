/*
 * Lets the user manage the categories of the current sheet. onCreate builds the presenter,
 * attaches the presenter's adapter to a vertical list, wires the add button to addCatalog and only
 * then starts the presenter. The presenter drives the dialogs through the DialogView methods. A
 * confirm dialog reports the pressed button to onDeleteConfirmed, and a list dialog reports the
 * chosen index to onDialogButtonClick together with the request code it was opened with. onDestroy
 * stops the presenter.
 */
package com.selravo.wjz.activity.sheet;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.presenter.UserCatelogManagerPresenter;
import com.selravo.wjz.mvp.view.DialogView;
import com.selravo.wjz.ui.NavigationBar;

/**
 * Screen that lists the categories of the current sheet for one income type ("is_income"
 * extra), adds new ones and deletes them after a long press.
 */
public class UserCatelogManagerActivity extends BaseSwipeBackActivity implements DialogView {
    private UserCatelogManagerPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be created before the list is set up, because the list's adapter is taken from the
        // presenter.
        mPresenter = new UserCatelogManagerPresenter(this);
        setPresenter(mPresenter);
        RecyclerView list = getView(R.id.rlv_datalist);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mPresenter.getAdapter());
        getView(R.id.tv_add_catelog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.addCatalog();
            }
        });
        // Started last, after the adapter and the add button are wired, so anything it loads or
        // triggers reaches views that are already connected.
        mPresenter.onStart();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_user_catelog_manager;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int type) {
        navigationBar.setNavigationIcon(R.drawable.ic_back_white);
        navigationBar.setTitle(getString(R.string.catelog_manager));
    }

    /**
     * A confirm dialog; the button pressed goes to onDeleteConfirmed (-1 positive, -2 negative).
     */
    @Override
    public void showDialog(int titleRes, String msg, int negativeRes, int positiveRes, int requestCode) {
        // One listener serves both buttons, so the presenter tells them apart only by the which
        // value.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPresenter.onDeleteConfirmed(which);
            }
        };
        new AlertDialog.Builder(this)
                .setTitle(titleRes)
                .setMessage(msg)
                .setNegativeButton(negativeRes, listener)
                .setPositiveButton(positiveRes, listener)
                .show();
    }

    /**
     * A list dialog; the chosen item goes to onDialogButtonClick with the request code.
     */
    @Override
    public void showItemsDialog(String tipText, String[] items, final int requestCode) {
        // which is the 0-based index of the tapped entry in items; requestCode lets the presenter
        // tell apart the lists it has opened.
        new AlertDialog.Builder(this)
                .setTitle(tipText)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.onDialogButtonClick(requestCode, which);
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
        // Unchecked cast: the caller's type must match the real view.
        return (T) findViewById(id);
    }
}
