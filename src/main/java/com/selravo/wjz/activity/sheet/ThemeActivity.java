package com.selravo.wjz.activity.sheet;

import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.presenter2.ThemePresenter;
import com.selravo.wjz.mvp.view.ImportView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.NavigationBar;

/**
 * Screen that lists the colour and image themes; the "theme_id" extra marks the sheet's current
 * one. Tapping a theme opens its preview, and the screen closes once a theme is chosen there.
 */
public class ThemeActivity extends BaseSwipeBackActivity implements ImportView {
    private ThemePresenter mPresenter;

    @Override
    protected int getContentView() {
        return R.layout.activity_theme;
    }

    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();
        // The item widths come from the list width, so the presenter starts after layout.
        mPresenter = new ThemePresenter(this);
        setPresenter(mPresenter);
        mPresenter.onStart();
        mPresenter.initSizes();
    }

    @Override
    protected boolean isApplyEventBus() {
        return true;
    }

    /**
     * Type 41 is the theme chosen in ThemePreviewActivity.
     */
    @Override
    public void onEventMainThread(EventMessage msg) {
        super.onEventMainThread(msg);
        if (msg != null && msg.getType() == 41) {
            finish();
        }
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int type) {
        navigationBar.setNavigationIcon(R.drawable.ic_back_white);
        navigationBar.setTitle(getString(R.string.choose_theme));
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
