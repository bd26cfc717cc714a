package com.selravo.wjz.activity.launch;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.b.a.b.d_2;
import com.selravo.travel.R;
import com.selravo.travel.activity.BaseActivity;
import com.selravo.wjz.mvp.view.SplashView;
import com.selravo.wjz.mvp.presenter2.SplashPresenter;
import com.selravo.wjz.utils.ImageOptions;

/**
 * The presenter drives the splash flow. This class only exposes view operations to it.
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener, SplashView {
    private SplashPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new SplashPresenter(this);
        setPresenter(mPresenter);
    }

    @Override
    protected void initAfterDecorViewPost() {
        mPresenter.start();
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
        d_2.a().a(url,
                (ImageView) findViewById(R.id.iv_splash_ad),
                ImageOptions.getDisplayOptions());
    }

    @Override
    public void initAdView() {
        getView(R.id.tv_splash_redict).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        mPresenter.onClick(v);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    @Override
    protected boolean needCreateNavigitionBar() {
        return false;
    }

    @Override
    public boolean isApplyTheme() {
        return false;
    }
}
