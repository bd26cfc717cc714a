/*
 * Shows account search results as a thin view whose AccountHistoryPresenter does the work;
 * onCreate creates it and feeds it the intent extras. A YearMonthWeekModel picked elsewhere
 * arrives through ShowDataPick and is forwarded as the presenter's selected date. The screen
 * enters from the right and keeps swipe-back enabled.
 */
package com.selravo.travel.activity.bill;

import android.os.Bundle;
import android.view.View;

import com.selravo.travel.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.travel.mvp.view.AccountView;
import com.selravo.travel.mvp.presenter.AccountHistoryPresenter;
import com.selravo.travel.mvp.presenter.AccountPresenter;
import com.selravo.wjz.ui.NavigationBar;

public class AccountHistoryActivity extends BaseSwipeBackActivity implements AccountView {

    private AccountPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPresenter = new AccountHistoryPresenter(this);
        setPresenter(mPresenter);

        mPresenter.initData(getIntent().getExtras());
    }


    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return Base.TransitionMode.RIGHT;
    }

    @Override
    protected int getContentView() {
        // This screen reuses the search-result layout, so every view id the presenter asks for
        // must exist there.
        return R.layout.activity_account_search_result;
    }

    @Override
    public <E extends View> E getView(int id) {
        return (E) findViewById(id);
    }

    @Override
    public void ShowDataPick(YearMonthWeekModel result) {
        // A pick delivered before onCreate has assigned the presenter is dropped rather than
        // throwing.
        if (mPresenter != null) {
            mPresenter.setSelectedDate(result);
        }
    }

    @Override
    public Base getThisActivity() {
        return this;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar bar, int theme) {

        bar.setTitle(R.string.account_search_result);
        bar.setLeftIcon(R.drawable.ic_back_white);
    }


}
