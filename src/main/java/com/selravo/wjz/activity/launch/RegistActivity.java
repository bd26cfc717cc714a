/*
 * Multi-step registration screen whose step logic lives in RegistPresenter. The activity handles
 * presentation mode, the keyboard, the back key and events. The Direct_down extra is read once in
 * onCreate. It decides back availability, swipe-back and the transition direction. The back key
 * walks the presenter's steps, and event code 33 leads to the main screen.
 */
package com.selravo.wjz.activity.launch;


import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.ActivityStackManager;
import com.selravo.wjz.mvp.view.FindPasswordView;
import com.selravo.wjz.mvp.presenter2.RegistPresenter;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.utils.Navigator;

import org.greenrobot.eventbus.EventBus;

public class RegistActivity extends BaseSwipeBackActivity implements FindPasswordView {
    private Context mContext = null;
    private InputMethodManager mImm;
    /**
     * Defaults to false and is set only in onCreate. getOverridePendingTransitionMode reads it
     * later.
     */
    private boolean activity_direct_down = false;
    private RegistPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getContext returns this activity itself, so the presenter gets a Context that lives only
        // as long as this screen.
        mContext = this;
        mPresenter = new RegistPresenter(this);
        setPresenter(mPresenter);
        // init runs before the extra is read, so the presenter starts before setBackEnabled has
        // been called.
        mPresenter.init();

        // Direct_down stays false when extras are missing. False gives the gray back icon,
        // swipe-back and a right-side transition. True disables back and swipe, and the screen
        // enters from the bottom.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            activity_direct_down = bundle.getBoolean("Direct_down", false);
        }

        if (!activity_direct_down) {
            ImageView mImageView = (ImageView) findViewById(R.id.iv_ic_back);
            mImageView.setImageResource(R.drawable.ic_back_gray);
            mPresenter.setBackEnabled(true);
            setSwipeBackEnable(true);
        } else {
            mPresenter.setBackEnabled(false);
            setSwipeBackEnable(false);
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    /**
     * An existing LoginActivity is reused by finishing this screen rather than stacking another
     * one.
     */
    @Override
    public void jumpToLoginActivity() {
        if (ActivityStackManager.getInstance()
                .findActivity("com.selravo.wjz.activity.launch.LoginActivity") != null) {
            finish();
        } else {
            Navigator.startActivity(this, LoginActivity.class);
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        // Opened from RecommendActivity with Direct_down true, this gives BOTTOM. Opened with no
        // extras, it gives RIGHT.
        return activity_direct_down ? TransitionMode.BOTTOM : TransitionMode.RIGHT;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_regist;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after super.onDestroy. The keyboard is then hidden using the
        // window token of tv_regist.
        mPresenter.release();
        hideInput();
    }

    @Override
    public void hideInput() {
        if (mImm != null) {
            // Needs tv_regist in the layout, since its window token is passed to the input
            // manager. HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly.
            mImm.hideSoftInputFromWindow(getView(R.id.tv_regist).getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the presenter one step back and closes the screen only from the first step.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPresenter.isFirstStep()) {
                finishActivity();
            } else {
                mPresenter.previousStep();
            }
        }
        // Returns false for every key, including back, so the key event is never reported as
        // consumed.
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        if (event != null) {
            int messageId = event.getCode();
            switch (messageId) {
                case 33:
                    //进入登录后的页面
                    EventBus.getDefault().post(new EventMessage<Object>(32, null));
                    Navigator.startActivity(this, MainViewActivity.class);
                    ActivityStackManager.getInstance().finishAll();
                    break;
            }
        }
    }

    @Override
    protected boolean needCreateNavigationBar() {
        return false;
    }
}
