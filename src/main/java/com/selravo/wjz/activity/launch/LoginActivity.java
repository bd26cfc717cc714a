/*
 * Handles sign-in by account and password, by WeChat and, in some builds, by QQ. A
 * WeixinLoginPresenter does the work and calls back through FinishStyleView. Intent extras decide
 * whether the user may leave with back, and the back arrow and swipe-back are also set from the
 * activity stack. One shared TextWatcher enables the login button once both fields hold enough
 * text. Clicks are dispatched in a single switch that records an analytics event per action, and
 * on destroy the keyboard is hidden and the presenter stopped before the base teardown.
 */
package com.selravo.wjz.activity.launch;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.caimi.point.PointAgent;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.ActivityStackManager;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.activity.other.FindPswdBackActivity;
import com.selravo.wjz.c.AnalyticsEvents;
import com.selravo.wjz.mvp.presenter2.WeixinLoginPresenter;
import com.selravo.wjz.mvp.view.FinishStyleView;
import com.selravo.wjz.ui.tint.TintBackgroundListener;
import com.selravo.wjz.ui.tint.TintClearEditText;
import com.selravo.wjz.ui.tint.TintTextView;
import com.selravo.wjz.ui.tint.TintUtils;
import com.selravo.wjz.ui.view.AutoCompleteEditText;
import com.selravo.wjz.utils.Navigator;

import java.util.HashMap;

public class LoginActivity extends BaseSwipeBackActivity implements View.OnClickListener, FinishStyleView {
    private InputMethodManager mImm;
    /**
     * This flag is false unless the extras say otherwise. When it is false, the back key is
     * swallowed and the arrow is hidden in onCreate.
     */
    private boolean isCanBack;
    private boolean isFirst;
    private boolean lookViewVisible = true;
    private WeixinLoginPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read and the presenter is built before super.onCreate, so base-class code run
        // during it that reaches getOverridePendingTransitionMode already finds a presenter. With
        // no extras at all, isCanBack keeps its field default of false, unlike the true used when
        // a bundle lacks the key.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isCanBack = bundle.getBoolean("is_can_back", true);
            isFirst = bundle.getBoolean("is_first", false);
            lookViewVisible = bundle.getBoolean("have_a_look_visible", true);
        }

        mPresenter = new WeixinLoginPresenter(this);
        super.onCreate(savedInstanceState);

        setPresenter(mPresenter);
        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        if(!isCanBack){
            getView(R.id.iv_ic_back).setVisibility(View.GONE);
        }
    }

    @Override
    public <T extends View> T getView(int viewId) {
        return (T) findViewById(viewId);
    }

    @Override
    protected boolean isApplyButterKnife() {
        return false;
    }

    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();
        initView();
        mPresenter.onStart();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    private void initView() {
        TintClearEditText et_password = getView(R.id.et_password);
        et_password.addTextChangedListener(textWatcher);
        // The password starts as hidden text, and the eye checkbox switches it.
        et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        ((CheckBox) getView(R.id.cb_login_phone_pswd_eye)).setOnCheckedChangeListener(new PasswordVisibilityListener());
        ((AutoCompleteEditText) getView(R.id.et_account)).getEditText().addTextChangedListener(textWatcher);

        TintTextView tintTextView = getView(R.id.tv_login);
        tintTextView.setTintBackgroundListener(new TintBackgroundListener() {
            @Override
            public Drawable getTintDrawable() {
                int roundRadius = getResources().getDimensionPixelSize(R.dimen.four_dp);
                int fillColor = TintUtils.getFillColor();
                int colorStateList = TintUtils.getStateColor();
                return TintUtils.createRoundDrawable(colorStateList, fillColor, roundRadius);
            }
        });
        tintTextView.setTintBackground(tintTextView.getDrawable());
        // The button stays disabled until the text watcher sees a non-empty account and a password
        // of at least six characters.
        tintTextView.setEnabled(false);
        tintTextView.setOnClickListener(this);

        setQQLoginVisible();

        getView(R.id.tv_register).setOnClickListener(this);
        getView(R.id.tv_forget_password).setOnClickListener(this);

        getView(R.id.btn_weixin_login).setOnClickListener(this);

        ImageView ivBack = getView(R.id.iv_ic_back);
        ivBack.setOnClickListener(this);

        // With at most one activity on the stack, the arrow is hidden and swipe-back disabled.
        // With two or more, a LockActivity on the stack shows the arrow and enables swipe-back.
        // Otherwise a SplashActivity hides both, and otherwise only the arrow is shown while
        // swipe-back keeps its current setting.
        if (ActivityStackManager.getInstance().getActivityCount() <= 1) {
            ivBack.setVisibility(View.GONE);
            setSwipeBackEnable(false);
        } else if (ActivityStackManager.getInstance().getActivityCount() >= 2) {
            Activity lockActivity = ActivityStackManager.getInstance().findActivity("com.selravo.wjz.activity.setting.LockActivity");
            Activity splasActivity = ActivityStackManager.getInstance().findActivity("com.selravo.wjz.activity.launch.SplashActivity");
            if (lockActivity != null) {
                ivBack.setVisibility(View.VISIBLE);
                setSwipeBackEnable(true);
            } else {
                if (splasActivity != null) {
                    ivBack.setVisibility(View.GONE);
                    setSwipeBackEnable(false);
                } else {
                    ivBack.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            TintClearEditText tintClearEditText = getView(R.id.et_password);
            if (isChecked) {
                tintClearEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                tintClearEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // Changing the input type can move the cursor, so it is placed back at the end of the
            // password.
            Selection.setSelection(tintClearEditText.getText(), tintClearEditText.getText().length());
        }
    }

    @Override
    public void setVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        // Ids with no view are ignored, and a visibility already in place is left alone.
        if (null != view && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void setFinishStyle(boolean lockImg) {
        ImageView ivBack = getView(R.id.iv_ic_back);
        // With lockImg only swipe-back is turned off and the icon keeps its image. Otherwise the
        // gray back icon is set and swipe-back enabled.
        if (lockImg) {
            setSwipeBackEnable(false);
        } else {
            ivBack.setImageResource(R.drawable.ic_back_gray);
            setSwipeBackEnable(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super stops the back key from closing the screen when
        // is_can_back was false.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isCanBack) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                mPresenter.loginWithAccount(getInputText(R.id.et_account), getInputText(R.id.et_password));
                PointAgent.onEvent(AnalyticsEvents.Companion.getLoginPageLogin());
                break;
            case R.id.tv_forget_password:
                // 找回密码
                HashMap<String,Object> params = new HashMap<>();
                // The typed account is passed to the recovery screen under "login_account".
                params.put("login_account",getInputText(R.id.et_account));
                Navigator.startActivity(this, FindPswdBackActivity.class,params);
                PointAgent.onEvent(AnalyticsEvents.Companion.getLoginPageForgetPassword());
                break;
            case R.id.tv_register: {
                // 进入注册页面
                Navigator.startActivity(this, RegistActivity.class,"have_a_look_visible",lookViewVisible);
                mPresenter.unregisterEventBus();
                PointAgent.onEvent(AnalyticsEvents.Companion.getLoginPageNewUser());
                break;
            }
            case R.id.acet_right_view:
                // The view's tag must hold a Boolean, and its negation is passed as the new
                // suggestion state.
                mPresenter.toggleSuggestions(!(boolean) view.getTag(), null);
                break;
            case R.id.iv_ic_back:
                // Only a visible arrow finishes the screen, because the arrow keeps this listener
                // even when it is set to GONE.
                if (getView(R.id.iv_ic_back).isShown()){
                    LoginActivity.this.finish();
                    PointAgent.onEvent(AnalyticsEvents.Companion.getLoginPageBack());
                }
                break;
            case R.id.btn_qq_login:
                mPresenter.qqLogin();
                PointAgent.onEvent(AnalyticsEvents.Companion.getLoginPageQq());
                break;
            case R.id.btn_weixin_login:
                mPresenter.weixinLogin();
                PointAgent.onEvent(AnalyticsEvents.Companion.getLoginPageWechat());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        hideInput();
        mPresenter.onStop();
        super.onDestroy();
    }

    @Override
    public void hideInput() {
        if (mImm != null) {
            // The window token comes from the acet_input view.
            mImm.hideSoftInputFromWindow(getView(R.id.acet_input).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Text is read by widget type. A TintClearEditText yields the text of et_password, an
     * AutoCompleteEditText yields the text of its inner EditText, and any other view is cast to
     * EditText.
     */
    private String getInputText(int resId) {
        View view = getView(resId);
        if (view != null) {
            if (view instanceof TintClearEditText) {
                TintClearEditText tceTmp = getView(R.id.et_password);
                return tceTmp.getText().toString();
            } else if (view instanceof AutoCompleteEditText) {
                return ((AutoCompleteEditText) view).getEditText().getText().toString();
            }
        }
        return ((EditText) view).getText().toString();
    }

    @Override
    protected boolean needCreateNavigationBar() {
        return false;
    }

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        // The transition comes from the presenter, so the presenter must exist before the base
        // class asks for it.
        return mPresenter.getDirection();
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    private void setQQLoginVisible() {
        // QQ login is offered only under the package name com.selravo.wjz, and there only when the
        // UMENG_CHANNEL meta-data is not "google". In every other case the button's visibility and
        // listener are left untouched, so its clicks do not reach the btn_qq_login case in
        // onClick.
        if ("com.selravo.wjz".equals(getPackageName())) {
            try {
                ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                if (null != info) {
                    String channel = info.metaData.getString("UMENG_CHANNEL");
                    if ("google".equals(channel)) {
                        return;
                    }
                    setVisibility(R.id.btn_qq_login, View.VISIBLE);
                    getView(R.id.btn_qq_login).setOnClickListener(this);
                }
            } catch (Exception e) {
                // An error while reading package info or meta-data is printed, and the QQ button
                // stays as it was.
                e.printStackTrace();
            }
        }
    }

    /**
     * EditText监听器
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both fields share this watcher, so each change rechecks both lengths. For example,
            // account "a" with password "12345" keeps login disabled, and a sixth password
            // character enables it.
            final AutoCompleteEditText acet_account = getView(R.id.et_account);
            final TintClearEditText tce_password = getView(R.id.et_password);

            int len1 = acet_account.getEditText().getText().length();
            int len2 = tce_password.getText().length();

            if (len1 > 0 && len2 >= 6) {
                getView(R.id.tv_login).setEnabled(true);
            } else {
                getView(R.id.tv_login).setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
