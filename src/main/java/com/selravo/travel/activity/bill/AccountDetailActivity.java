/*
 * Shows an account detail screen as a thin view: onCreate creates an AccountDetailPresenter,
 * registers it with the base class and hands it the launch extras, and the presenter then reaches
 * the layout through getView and getThisActivity. The navigation bar gets a close icon and a
 * search menu. The close button finishes the screen, and search opens LabelActivity.
 */
package com.selravo.travel.activity.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selravo.travel.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.travel.mvp.view.AccountView;
import com.selravo.travel.mvp.presenter.AccountDetailPresenter;
import com.selravo.travel.mvp.presenter.AccountPresenter;
import com.selravo.wjz.ui.NavigationBar;

public class AccountDetailActivity extends BaseSwipeBackActivity implements AccountView {

    private AccountPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPresenter = new AccountDetailPresenter(this);
        setPresenter(mPresenter);

        // getExtras() is null when the activity was started without extras, and the presenter
        // receives that null as is.
        mPresenter.initData(getIntent().getExtras());

        // Swipe-to-dismiss is turned off after setup, so this screen is left through its close
        // button.
        setSwipeBackEnable(false);
    }

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return Base.TransitionMode.BOTTOM;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_account_detail;
    }

    @Override
    public <E extends View> E getView(int id) {
        // Unchecked cast: the caller's declared type decides the result, a mismatched view throws
        // ClassCastException at the caller's assignment, and a missing id gives null.
        return (E) findViewById(id);
    }

    @Override
    public Base getThisActivity() {
        return this;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar bar, int theme) {

        bar.setTitle(R.string.history_account);
        bar.setMenu(new int[]{R.menu.menu_search});
        bar.setLeftIcon(R.drawable.ic_close_white);
    }

    @Override
    public boolean onItemSelectListener(int id) {

        // -1 is the navigation bar's left (close) button
        if (id == -1) {
            finish();
        } else if (id == R.id.action_search) {
            Intent i = new Intent(this, LabelActivity.class);
            i.putExtra("label_type", 3);
            startActivity(i);
        }

        // Returns true for every id, including ones neither branch handles.
        return true;
    }

}
