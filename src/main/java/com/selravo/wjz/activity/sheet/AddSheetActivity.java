package com.selravo.wjz.activity.sheet;

import android.os.Bundle;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.ViewFinder;
import com.selravo.wjz.mvp.presenter2.AddSheetPresenter;
import com.selravo.wjz.ui.NavigationBar;

/**
 * Screen that lists the sheet templates; tapping one creates a new sheet from it. The
 * AddSheetPresenter drives it once the grid has been laid out.
 */
public class AddSheetActivity extends BaseSwipeBackActivity implements ViewFinder {
    private AddSheetPresenter mPresenter;

    @Override
    protected int getContentView() {
        return R.layout.activity_add_sheet;
    }

    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();
        // The template model reads its flags from the extras, and the sheet manager opens this
        // screen without any.
        if (getIntent().getExtras() == null) {
            getIntent().putExtras(new Bundle());
        }
        // The presenter sizes the grid cells from the list width, so it starts after layout.
        mPresenter = new AddSheetPresenter(this);
        setPresenter(mPresenter);
        mPresenter.onStart();
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int type) {
        // "is_can_back" false (first sheet of a new user) leaves the screen without a back icon.
        if (getIntent().getBooleanExtra("is_can_back", true)) {
            navigationBar.setNavigationIcon(R.drawable.ic_back_white);
        }
        navigationBar.setTitle(getString(R.string.add_sheet));
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("is_can_back", true)) {
            super.onBackPressed();
        }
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
