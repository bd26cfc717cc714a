/*
 * Login screen that collects an account and password, offers registration, password recovery and
 * three social logins, and passes the work to a LoginPresenter. The presenter is built before
 * super.onCreate and also supplies the transition mode. Views are set up only after the decor view
 * has posted, through initAfterDecorViewPost and then initView. The back arrow and swipe-back
 * gesture are switched on or off by which activities are in ActivityStack, and setFinishStyle lets
 * the presenter change them again.
 */
package com.selravo.travel.activity.launch;

import com.selravo.wjz.activity.launch.SplashActivity;

import com.selravo.wjz.activity.launch.RegistActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.travel.R;
import com.selravo.travel.activity.BaseSwipeBackActivity;
import com.selravo.travel.activity.ActivityStack;
import com.selravo.wjz.activity.other.FindPswdBackActivity;
import com.selravo.travel.mvp.view.LoginView;
import com.selravo.travel.mvp.presenter.LoginPresenter;
import com.selravo.travel.ui.view.AutoCompleteEditText;
import com.selravo.travel.ui.view.EditInfoItemLayout;
import com.selravo.travel.utils.ActivityNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoginActivity extends BaseSwipeBackActivity implements View.OnClickListener, LoginView {
    private LoginPresenter mPresenter;
    private InputMethodManager mImm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate because getOverridePendingTransitionMode reads mPresenter,
        // and a base-class hook calling it must not find null.
        mPresenter = new LoginPresenter(this);

        super.onCreate(savedInstanceState);
        setPresenter(mPresenter);

        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public <T extends View> T getView(int id) {
        // Unchecked cast: the caller's target type picks T, so a wrong type fails with
        // ClassCastException at the assignment, not here.
        return (T) findViewById(id);
    }

    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();
        initView();
    }

    public void initView() {
        EditInfoItemLayout ttvPassword = (EditInfoItemLayout) getView(R.id.et_password);
        ttvPassword.setHighlighted();
        CheckBox checkBox = getView(R.id.cb_login_phone_pswd_eye);
        ttvPassword.setCheckBox(checkBox);

        List<EditInfoItemLayout> objsList = new ArrayList<>();
        objsList.add(ttvPassword);

        TextView login = getView(R.id.tv_login);
        login.setOnClickListener(this);

        // The sibling list holds only the password field, and it is tied to the login button.
        ttvPassword.bindSiblings(objsList, login);

        getView(R.id.tv_regist_now).setOnClickListener(this);

        getView(R.id.tv_forget_password).setOnClickListener(this);
        getView(R.id.btn_qq_login).setOnClickListener(this);
        getView(R.id.btn_weixin_login).setOnClickListener(this);
        getView(R.id.btn_taobao_login).setOnClickListener(this);

        ImageView view = getView(R.id.iv_ic_back);
        view.setOnClickListener(this);

        // The back button is only offered when there is somewhere to go back to
        if (ActivityStack.getInstance().getActivityCount() <= 1) {
            view.setVisibility(View.GONE);
            setSwipeBackEnable(false);
        } else if (ActivityStack.getInstance().getActivityCount() >= 2) {
            Activity mActivity = ActivityStack.getInstance().getActivity("com.selravo.travel.activity.setting.LockActivity");
            Activity SplashActivity = ActivityStack.getInstance().getActivity("com.selravo.wjz.activity.launch.SplashActivity");
            // A LockActivity below takes priority: arrow shown and swipe enabled even if a
            // SplashActivity is also in the stack.
            if (mActivity != null) {
                view.setVisibility(View.VISIBLE);
                setSwipeBackEnable(true);
            } else if (SplashActivity != null) {
                view.setVisibility(View.GONE);
                setSwipeBackEnable(false);
            } else {
                // The swipe-back setting is left as it was in this case.
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setVisibility(int id, int visibility) {
        View view = getView(id);
        // Missing ids are ignored, and the view is touched only when the visibility actually
        // changes.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void setFinishStyle(boolean isSplash) {
        ImageView view = getView(R.id.iv_ic_back);
        // For the splash case only swipe-back is turned off; the arrow's visibility and image are
        // not changed here.
        if (isSplash) {
            setSwipeBackEnable(false);
        } else {
            view.setImageResource(R.drawable.ic_back_gray);
            setSwipeBackEnable(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acet_right_view: {
                // Requires the view's tag to hold a Boolean; the inverse of the stored value is
                // sent to the presenter.
                boolean flag = !(Boolean) v.getTag();
                mPresenter.toggleRightView(flag, null);
                break;
            }
            case R.id.iv_ic_back:
                // The click is ignored while the arrow is not on screen, e.g. after initView set
                // it to GONE.
                if (getView(R.id.iv_ic_back).isShown())
                    finish();
                break;
            case R.id.tv_login:
                mPresenter.login(getInputText(R.id.et_account), getInputText(R.id.et_password));
                break;
            case R.id.tv_regist_now:
                // A RegistActivity already in the stack is reached by finishing this screen rather
                // than opening a second copy.
                if (ActivityStack.getInstance()
                        .getActivity("com.selravo.wjz.activity.launch.RegistActivity") != null) {
                    finish();
                } else {
                    ActivityNavigator.startActivity(this, RegistActivity.class);
                }
                break;
            case R.id.tv_forget_password:
                HashMap<String, Object> mForgetPasswordMap = new HashMap<String, Object>();
                // The typed account goes under "login_account" so the recovery screen receives it.
                mForgetPasswordMap.put("login_account", getInputText(R.id.et_account));
                ActivityNavigator.startActivityWithParams(this, FindPswdBackActivity.class, mForgetPasswordMap);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded, which lets the presenter finish the social-login flows
        // started from this screen.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        // The keyboard is hidden before super.onDestroy, while the window token is still valid.
        hideInput();
        super.onDestroy();
    }

    @Override
    public void hideInput() {
        if (mImm != null) {
            // Uses the window token of the acet_input view; HIDE_NOT_ALWAYS leaves the keyboard up
            // if the user opened it explicitly.
            mImm.hideSoftInputFromWindow(getView(R.id.acet_input).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private String getInputText(int id) {
        View view = getView(id);
        if (view != null) {
            // Both wrapper views hold an inner EditText, which is read; any other view is assumed
            // to be a plain EditText.
            if (view instanceof EditInfoItemLayout) {
                return ((EditInfoItemLayout) view).getEditText().getText()
                        .toString();
            } else if (view instanceof AutoCompleteEditText) {
                return ((AutoCompleteEditText) view).getEditText().getText()
                        .toString();
            }
        }
        return ((EditText) view).getText().toString();
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected boolean isApplyButterKnife() {
        // Butter Knife is off; every view is found through getView.
        return false;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return mPresenter.getTransitionMode();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean needCreateNavigitionBar() {
        return false;
    }
}
