/*
 * Recovers a password with two server calls: the code button sends a verification code to the
 * typed account, and the submit button sends the account, code and new password together.
 * setFindByPhone and setAccount must come before start, because start reads them for the hint and
 * the prefilled text. start points both buttons at this presenter's onClick. destroy sets a flag
 * that each reply checks before touching the activity.
 */
package com.selravo.wjz.mvp.presenter2;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.api.UserApi;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.presenter.SheetBaseViewModel;
import com.selravo.wjz.mvp.view.FindPasswordView;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.utils.StringUtils;

/**
 * Presenter of the find-password screen: sends a verification code to the phone or email account
 * and sets the new password proved by that code. On success the screen leaves for login.
 */
public class FindPasswordPresenter extends BasePresenter<FindPasswordView, SheetBaseViewModel> implements View.OnClickListener {

    /**
     * Defaults to phone recovery. The flag also picks which rule isAccountValid applies.
     */
    private boolean findByPhone = true;
    private String account;
    private boolean destroyed;

    public FindPasswordPresenter(FindPasswordView view) {
        super(view);
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /** Recovery by phone (an 11-character number) or, when false, by email address. */
    public void setFindByPhone(boolean findByPhone) {
        this.findByPhone = findByPhone;
    }

    /** The toolbar's navigation button closes the screen. */
    public void initToolbar(Toolbar toolbar) {
        if (toolbar == null) {
            return;
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().finishActivity();
            }
        });
    }

    /** Fills the account passed in and wires the two buttons. */
    public void start() {
        EditText accountInput = getView().getView(R.id.et_find_account);
        accountInput.setHint(findByPhone ? "手机号" : "邮箱");
        // An empty or null account leaves the field as the layout had it.
        if (StringUtils.isNotEmpty(account)) {
            accountInput.setText(account);
        }
        getView().getView(R.id.tv_find_get_code).setOnClickListener(this);
        getView().getView(R.id.tv_find_submit).setOnClickListener(this);
    }

    /** Called when the screen is destroyed: late server replies are ignored from then on. */
    public void destroy() {
        destroyed = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_find_get_code:
                sendCode();
                break;
            case R.id.tv_find_submit:
                resetPassword();
                break;
        }
    }

    private String getText(int id) {
        EditText editText = getView().getView(id);
        return editText.getText().toString().trim();
    }

    private boolean isAccountValid(String input) {
        // A phone account only has to be exactly 11 characters long, and an email account only has
        // to contain "@". For example, a 10-character input fails as a phone and no code is
        // requested.
        return findByPhone ? input.length() == 11 : input.contains("@");
    }

    private void sendCode() {
        String input = getText(R.id.et_find_account);
        if (!isAccountValid(input)) {
            getActivity().showToast(getActivity().getString(R.string.input_correct_phone));
            return;
        }
        UserApi.resendValidCode(input, new ApiCallback<RespBase>() {
            @Override
            public void onResponse(RespBase response) {
                // The toast is skipped after destroy, since the activity may already be gone.
                if (!destroyed) {
                    getActivity().showToast(response.getMessage());
                }
            }
        }, getActivity().hashCode());
    }

    private void resetPassword() {
        String code = getText(R.id.et_find_code);
        String password = getText(R.id.et_find_password);
        // The checks run in order, code first: a 3-character code stops here even when the
        // password is also too short.
        if (code.length() < 4) {
            getActivity().showToast(getActivity().getString(R.string.input_verification_code));
            return;
        }
        if (password.length() < 6) {
            getActivity().showToast(getActivity().getString(R.string.password_length_must_not_be_less_than_six));
            return;
        }
        getView().hideInput();
        // The account is read again at submit time and is not validated here; only the code and
        // password lengths are checked.
        UserApi.findPassword(getText(R.id.et_find_account), code, password, new ApiCallback<RespBase>() {
            @Override
            public void onResponse(RespBase response) {
                if (destroyed) {
                    return;
                }
                getActivity().showToast(response.getMessage());
                // Status "0000" is the success case: the screen opens login and closes itself. Any
                // other status only shows the server's message.
                if ("0000".equalsIgnoreCase(response.getStatus())) {
                    getView().jumpToLoginActivity();
                    getView().finishActivity();
                }
            }
        }, getActivity().hashCode());
    }
}
