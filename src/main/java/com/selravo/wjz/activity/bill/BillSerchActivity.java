/*
 * Hosts the bill search form and hands its logic to SheetSearchPresenter. The presenter is
 * created, registered and started in onCreate and stopped in onDestroy before the activity tears
 * down. The search button only forwards to the presenter. The view methods let the presenter find
 * views and give chips a rounded outline.
 */
package com.selravo.wjz.activity.bill;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.presenter2.SheetSearchPresenter;
import com.selravo.wjz.mvp.view.RoundBackgroundView;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.ui.tint.TintUtils;

/**
 * Bill search: time, type and user chips and a remark input (SheetSearchPresenter); the search
 * button opens BillSerchResultActivity with the request they make.
 */
public class BillSerchActivity extends BaseSwipeBackActivity implements RoundBackgroundView {

    private SheetSearchPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is registered with the base activity before onStart, so it is in place
        // before the search button can be tapped.
        presenter = new SheetSearchPresenter(this);
        setPresenter(presenter);
        presenter.onStart();
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.search();
            }
        });
    }

    @Override
    protected void onDestroy() {
        presenter.onStop();
        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bill_serch;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int styleId) {
        navigationBar.setTitleRes(R.string.bill_search);
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int resId) {
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // where the result is assigned.
        return (T) findViewById(resId);
    }

    @Override
    public void setRoundBackgroundStroke(View view, int colorInt) {
        GradientDrawable drawable = new GradientDrawable();
        // The corner radius is 4 dp, converted with the screen density.
        drawable.setCornerRadius(getResources().getDisplayMetrics().density * 4);
        drawable.setStroke(getResources().getDimensionPixelSize(R.dimen.one_dp),
                colorInt != 0 ? colorInt : TintUtils.getThemeColor());
        view.setBackground(drawable);
    }

    @Override
    public Base getThisActivity() {
        return this;
    }
}
