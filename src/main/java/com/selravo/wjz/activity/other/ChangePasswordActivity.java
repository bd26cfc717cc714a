/*
 * Lets the user change their password through an old-password field and a new-password field. Each
 * field is linked to an eye checkbox, and a confirm button is handled by PasswordClickListener.
 * initView wires the fields and button, and initData loads the current user's stored password and
 * account. getEditText gives the listener the text of either field by view id.
 */
package com.selravo.wjz.activity.other;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.travel.ui.view.EditInfoItemLayout;
import com.selravo.wjz.mvp.view.EditTextView;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

public class ChangePasswordActivity extends BaseSwipeBackActivity implements EditTextView {

    private TextView tv_sure;
    private List<EditInfoItemLayout> EditTextList;
    private UserInfo userInfo;
    EditInfoItemLayout et_old_password;
    EditInfoItemLayout et_new_password;
    Context mContext;
    private CheckBox cb_old_pswd_eye;
    private CheckBox cb_new_pswd_eye;
    String account;
    String oldPassword;
    /**
     * Sent as a fixed value; its meaning is not shown here.
     */
    String type = "passwd";
    /**
     * The listener is created when the field is initialized, with this activity, before onCreate
     * runs.
     */
    private View.OnClickListener onClickListener = new PasswordClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initView();
        initData();
    }

    public void initView() {
        et_old_password = (EditInfoItemLayout) findViewById(R.id.et_old_password);
        et_new_password = (EditInfoItemLayout) findViewById(R.id.et_new_password);
        cb_old_pswd_eye = (CheckBox) findViewById(R.id.cb_old_pswd_eye);
        cb_new_pswd_eye = (CheckBox) findViewById(R.id.cb_new_pswd_eye);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        // Each field is linked to its own eye checkbox.
        et_old_password.setCheckBox(cb_old_pswd_eye);
        et_new_password.setCheckBox(cb_new_pswd_eye);
        tv_sure.setOnClickListener(onClickListener);
        // Runs after tv_sure is found, because it changes the button's background and passes the
        // button to both fields.
        SureTextViewComplete();

    }

    public void initData() {
        userInfo = UserManager.getInstance().getUserInfo();
        // getUserInfo must not return null here, because its fields are read directly.
        oldPassword = userInfo.getPassword();

        account = userInfo.getAccount();
        // If the user info has no account, the passport's phone is used, then its email. If both
        // are empty, or there is no passport, account stays empty.
        if (StringUtils.isEmpty(account)) {
            UserPassport userPassport = UserManager.getInstance().getUserPassport();
            if (userPassport != null) {
                if (StringUtils.isNotEmpty(userPassport.getPhone())) {
                    account = userPassport.getPhone();
                } else if (StringUtils.isNotEmpty(userPassport.getEmail())) {
                    account = userPassport.getEmail();
                }
            }
        }
    }

    private void SureTextViewComplete() {
        tv_sure.setBackgroundResource(R.drawable.ripple_click_bg_gray_gray_stroke_3radius);
        EditTextList = new ArrayList<EditInfoItemLayout>();
        EditTextList.add(et_old_password);
        EditTextList.add(et_new_password);
        // Both fields get the same list, which holds both of them, and the same button.
        et_old_password.bindSiblings(EditTextList, tv_sure);
        et_new_password.bindSiblings(EditTextList, tv_sure);


    }

    /**
     * 获取View
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    /**
     * Text of the password field with that id (et_old_password or et_new_password).
     */
    @Override
    public String getEditText(int id) {
        // The view with this id must be an EditInfoItemLayout, or the cast fails with a
        // ClassCastException.
        EditInfoItemLayout item = getView(id);
        return item.getEditText().getText().toString();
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
        navigationBar.setTitle(R.string.update_password);
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
