package com.selravo.wjz.activity.sheet;

import android.view.View;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.presenter2.AddCatelogPresenter;
import com.selravo.wjz.mvp.view.SplashView;
import com.selravo.wjz.ui.NavigationBar;

/**
 * Screen that adds a category to the current sheet: a name and an icon picked from the icon
 * grid. The "is_income" extra tells whether it is an income or an expense category.
 */
public class AddCatelogActivity extends BaseSwipeBackActivity implements SplashView {
    private AddCatelogPresenter mPresenter;

    @Override
    protected int getContentView() {
        return R.layout.activity_add_catelog;
    }

    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();
        // The icon padding is worked out from the grid width, so the presenter starts after layout.
        mPresenter = new AddCatelogPresenter(this);
        setPresenter(mPresenter);
        mPresenter.onStart();
        android.support.v7.widget.RecyclerView list = getView(R.id.rlv_datalist);
        list.setLayoutManager(new android.support.v7.widget.GridLayoutManager(this, 6));
        list.setAdapter(mPresenter.getAdapter());
        if (getNavigationBar() != null) {
            mPresenter.setupNavigationBar(getNavigationBar(), 0);
        }
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int type) {
        if (mPresenter != null) {
            mPresenter.setupNavigationBar(navigationBar, type);
        }
    }

    @Override
    public boolean onItemSelectListener(int itemId) {
        if (itemId == R.id.action_sure) {
            if (mPresenter != null) {
                mPresenter.addCatelog(((EditText) getView(R.id.et_catelog_name)).getText().toString().trim());
            }
            return true;
        }
        return super.onItemSelectListener(itemId);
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
