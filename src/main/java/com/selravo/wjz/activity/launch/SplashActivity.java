/*
 * Splash screen driven by SplashPresenter. The presenter is created in onCreate and started in
 * initAfterDecorViewPost. It calls back into loadImage, inflateContentView, initAdView and
 * finishActivity. Clicks on the redirect view are forwarded to it, and onDestroy stops it.
 */
package com.selravo.wjz.activity.launch;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseActivity;
import com.selravo.wjz.mvp.view.AdContentView;
import com.selravo.wjz.mvp.view.SplashView;
import com.selravo.wjz.mvp.presenter2.SplashPresenter;
import com.selravo.wjz.utils.ImageOptions;

/**
 * The presenter drives the splash flow. This class only exposes view operations to it.
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener, SplashView, AdContentView {
    private SplashPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new SplashPresenter(this);
        setPresenter(mPresenter);
    }

    @Override
    protected void initAfterDecorViewPost() {
        // onStart must come before showSplashAd. Both run only after the decor view is posted, not
        // during onCreate.
        mPresenter.onStart();
        mPresenter.showSplashAd();
    }

    /** The presenter leaves the sheet controller, so a later start's result is not its own. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onStop();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_splash;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.NULL;
    }

    @Override
    public void loadImage(String url) {
        // Universal Image Loader fetches the image asynchronously. iv_splash_ad must exist in
        // whatever layout inflateContentView installed last.
        ImageLoader.getInstance().displayImage(url,
                (ImageView) findViewById(R.id.iv_splash_ad),
                ImageOptions.getDisplayOptions());
    }

    @Override
    public void inflateContentView(int layoutId) {
        // Replaces the whole content view, so views found before this call are stale. getView then
        // searches the new layout.
        setContentView(layoutId);
    }

    @Override
    public void initAdView() {
        // tv_splash_redict is the only view given this listener. onClick passes the clicked view
        // on, and the presenter decides what it means.
        getView(R.id.tv_splash_redict).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        mPresenter.onClick(v);
    }

    public void finishActivity() {
        finish();
    }

    @Override
    public <T extends View> T getView(int id) {
        // An unchecked cast, as in the other launch screens. A wrong T fails at the caller.
        return (T) findViewById(id);
    }

    @Override
    protected boolean needCreateNavigationBar() {
        return false;
    }

    @Override
    public boolean isApplyTheme() {
        return false;
    }
}
