/*
 * Starts the password recovery flow. It reads the login account passed in the intent and decides
 * from it whether recovery goes by phone or by email. It then configures FindPasswordPresenter
 * with the account, the toolbar and that mode before calling start. The activity gives the
 * presenter its context, view lookup, keyboard hiding and a way to finish. On destroy it destroys
 * the presenter and hides the keyboard.
 */
package com.selravo.wjz.activity.other;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.Bind;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.presenter2.FindPasswordPresenter;
import com.selravo.wjz.mvp.view.FindPasswordView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.NavigationBar;

public class FindPswdBackActivity extends BaseSwipeBackActivity implements FindPasswordView {
    @Bind(R.id.common_toolbar)
    Toolbar mToolBar;

    boolean isFindPasswordBckByPhone = true;
    private Context mContext;
    private FindPasswordPresenter mPresenter;
    private String account = "";
    private InputMethodManager mImm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Bundle bundle = getIntent().getExtras();
        // Without extras the account stays "". getString can still return null, which is why later
        // checks test for null.
        if (bundle != null) {
            account = bundle.getString("login_account");
        }
        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // An account with "@" switches recovery to email. Null, empty or phone-style accounts keep
        // recovery by phone.
        if (account != null && account.contains("@")) {
            isFindPasswordBckByPhone = false;
        }
        mPresenter = new FindPasswordPresenter(this);
        setPresenter(mPresenter);
        // The presenter gets the account only when it is non-null and non-empty.
        if (account != null && !account.equals("")) {
            mPresenter.setAccount(account);
        }
        // mToolBar must already be bound when the presenter receives it.
        mPresenter.initToolbar(mToolBar);
        if (isFindPasswordBckByPhone) {
            mPresenter.setFindByPhone(true);
        } else {
            mPresenter.setFindByPhone(false);
        }
        // start runs only after the account, toolbar and mode are set.
        mPresenter.start();

    }

    @Override
    public void hideInput() {
        // Does nothing if the manager was never obtained. Otherwise the keyboard is hidden using
        // the focused view's window token, or the decor view's token when nothing has focus.
        if (mImm != null) {
            mImm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            View focus = getCurrentFocus();
            View target = focus != null ? focus : getWindow().getDecorView();
            mImm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void jumpToLoginActivity() {

    }

    @Override
    public void finishActivity() {
        finish();
    }


    /**
     * 获取View
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {

    }


    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return Base.TransitionMode.RIGHT;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int flag) {
        navigationBar.setTitle(R.string.find_back_pswd);
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_find_pswd_back;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed first, and the keyboard is hidden after that.
        mPresenter.destroy();
        hideInput();
    }
}
