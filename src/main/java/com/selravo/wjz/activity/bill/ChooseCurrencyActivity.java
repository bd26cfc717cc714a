package com.selravo.wjz.activity.bill;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import android.support.v7.widget.DividerItemDecoration;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseActivity;
import com.selravo.wjz.mvp.view.FinishableView;
import com.selravo.wjz.mvp.presenter2.CurrencyChoosePresenter;
import com.selravo.wjz.ui.NavigationBar;

/**
 * Currency selection screen driven by CurrencyChoosePresenter, which gets views through getView
 * and can close the screen through finishActivity. onCreate sets up the list, then starts the
 * presenter. onDestroy stops it. The screen uses the same layout as the address picker and must
 * contain rlv_datalist.
 */
public class ChooseCurrencyActivity extends BaseActivity implements FinishableView {
    private CurrencyChoosePresenter mPresenter;

    @Override
    protected int getContentView() {
        return R.layout.activity_poi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CurrencyChoosePresenter(this);
        setPresenter(mPresenter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        RecyclerView mRecyclerView = getView(R.id.rlv_datalist);
        // Here 1 equals DividerItemDecoration.VERTICAL, so dividers are drawn between stacked
        // rows.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        mRecyclerView.setLayoutManager(layoutManager); // 设置线性管理器
        // Called last, so the list already has its layout manager and divider when the presenter
        // starts working with it.
        mPresenter.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with onStart in onCreate. It runs after the base class has torn down.
        mPresenter.onStop();
    }

    @Override
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int method) {
        navigationBar.setNavigationIcon(R.drawable.ic_close_white);
        navigationBar.setTitleRes(R.string.choose_currency);
    }

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return Base.TransitionMode.BOTTOM;
    }
}
