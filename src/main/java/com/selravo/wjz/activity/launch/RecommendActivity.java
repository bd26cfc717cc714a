/*
 * Entry screen that offers login, registration and three third-party sign-in buttons. Login and
 * registration open their screens with the Direct_down flag. The third-party buttons and every
 * activity result go to RecommendPresenter. Event code 32 closes only this screen. Event code 33
 * opens the main screen, finishes all stacked activities and then this one.
 */
package com.selravo.wjz.activity.launch;


import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.ActivityStackManager;
import com.selravo.wjz.mvp.view.RecommendView;
import com.selravo.wjz.mvp.presenter2.RecommendPresenter;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.utils.Navigator;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Landing screen for login, registration and third-party sign-in. It listens on the event bus so
 * it can close when sign-in completes elsewhere.
 */
public class RecommendActivity extends Base implements View.OnClickListener, RecommendView {
    private RecommendPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before any listener is attached, because the click handlers and
        // onActivityResult use mPresenter.
        mPresenter = new RecommendPresenter(this);
        setPresenter(mPresenter);
        Navigator.initActivity(this);
        // Login and register are handled by local methods. The QQ, Weixin and Taobao buttons go
        // straight to the presenter.
        getView(R.id.tv_login_id).setOnClickListener(this);
        getView(R.id.tv_regist_id).setOnClickListener(this);
        getView(R.id.btn_qq_login).setOnClickListener(this);
        getView(R.id.btn_weixin_login).setOnClickListener(this);
        getView(R.id.btn_taobao_login).setOnClickListener(this);
    }

    @Override
    public <T extends View> T getView(int id) {
        // The cast is unchecked, so T is whatever the caller expects. A wrong type fails with
        // ClassCastException at the call site. An id missing from the layout gives null.
        return (T) findViewById(id);
    }


    @Override
    protected boolean isApplyEventBus() {
        // Returning true opts this screen into event delivery, which onClick later undoes for the
        // login and register paths.
        return true;
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        // A null event is ignored, as is any code other than 32 and 33.
        if (event != null) {
            int messageId = event.getCode();
            switch (messageId) {
                // RegistActivity posts code 32 when registration reaches the main screen.
                case 32: {
                    finish();
                    break;
                }
                case 33:
                    // 进入主界面
                    Navigator.startActivity(this, MainViewActivity.class);
                    // finishAll runs after the main screen has been started. finish is still
                    // called for this screen itself.
                    ActivityStackManager.getInstance().finishAll();
                    finish();
                    break;
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_recommend;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_regist_id:
                // Unregistered before leaving, so events raised later by the registration or login
                // flow no longer reach this screen.
                EventBus.getDefault().unregister(this);
                RegistClick();
                break;
            case R.id.tv_login_id:
                EventBus.getDefault().unregister(this);
                LoginClick();
                break;
            case R.id.btn_qq_login:
                mPresenter.loginByQQ();
                break;
            case R.id.btn_weixin_login:
                mPresenter.loginByWeixin();
                break;
            case R.id.btn_taobao_login:
                mPresenter.loginByTaobao();
                break;
        }
    }

    /**
     * Sets isLaunched and passes Direct_down=true. RegistActivity reads that flag to disable back
     * navigation and to enter from the bottom.
     */
    private void RegistClick() {
        MyApplication.getInstance().isLaunched = true;
        HashMap<String, Object> mRegistMap = new HashMap<String, Object>();
        mRegistMap.put("Direct_down", true);
        Navigator.startActivity(this, RegistActivity.class, mRegistMap);
    }

    /**
     * Same flag and isLaunched setting as RegistClick, but opens LoginActivity.
     */
    private void LoginClick() {
        MyApplication.getInstance().isLaunched = true;
        HashMap<String, Object> mLoginMap = new HashMap<String, Object>();
        mLoginMap.put("Direct_down", true);
        Navigator.startActivity(this, LoginActivity.class, mLoginMap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded whatever their request code, so the presenter must ignore codes it
        // did not request.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected boolean needCreateNavigationBar() {
        return false;
    }
}
