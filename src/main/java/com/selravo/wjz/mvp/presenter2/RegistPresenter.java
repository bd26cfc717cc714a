/*
 * Runs registration as two panels on one screen, and firstStep records which panel is shown. init
 * points the four buttons at this presenter's onClick and shows step 1. The code button checks
 * that the phone is free and then requests a code; next validates step 1 and switches panels;
 * register builds the request from fields on both panels. A successful reply saves the user, opens
 * the main view if it is not on the activity stack, and finishes the other activities. After
 * release, every server reply returns without touching the screen.
 */
package com.selravo.wjz.mvp.presenter2;

import android.view.View;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.ActivityStackManager;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.api.UserApi;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.request.ReqReg;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.presenter.RegisterPresenter;
import com.selravo.wjz.mvp.view.FindPasswordView;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.utils.UserManager;

/**
 * Presenter of the register screen, in two steps. Step 1 takes the account (an 11-character phone
 * number, or an email address) and, for a phone, the verification code the server sends; step 2
 * takes the password and registers. A registered user is saved and the main view opens.
 */
public class RegistPresenter extends BasePresenter<FindPasswordView, RegisterPresenter> implements View.OnClickListener {

    /**
     * Starts at step 1, and showStep keeps it in line with whichever panel is visible.
     */
    private boolean firstStep = true;
    /**
     * False by default, so on step 1 the back icon does nothing until setBackEnabled(true) is
     * called.
     */
    private boolean backEnabled;
    private boolean released;

    public RegistPresenter(FindPasswordView view) {
        super(view);
        setModel(new RegisterPresenter());
    }

    /** Wires the buttons and shows step 1. */
    public void init() {
        getView().getView(R.id.btn_get_verification_code).setOnClickListener(this);
        getView().getView(R.id.tv_regist_next).setOnClickListener(this);
        getView().getView(R.id.tv_regist).setOnClickListener(this);
        getView().getView(R.id.iv_ic_back).setOnClickListener(this);
        showStep(true);
    }

    /** Whether the back icon may close the screen from step 1. */
    public void setBackEnabled(boolean backEnabled) {
        this.backEnabled = backEnabled;
        getView().getView(R.id.iv_ic_back).setVisibility(backEnabled ? View.VISIBLE : View.GONE);
    }

    public boolean isFirstStep() {
        return firstStep;
    }

    public void previousStep() {
        showStep(true);
    }

    /** Called when the screen is destroyed: late server replies are ignored from then on. */
    public void release() {
        released = true;
    }

    private void showStep(boolean first) {
        // After each call exactly one of the two panels is visible.
        firstStep = first;
        getView().getView(R.id.ll_regist_step1).setVisibility(first ? View.VISIBLE : View.GONE);
        getView().getView(R.id.ll_regist_step2).setVisibility(first ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_verification_code:
                requestCode();
                break;
            case R.id.tv_regist_next:
                nextStep();
                break;
            case R.id.tv_regist:
                register();
                break;
            case R.id.iv_ic_back:
                // On step 2 the back icon returns to step 1. On step 1 it closes the screen only
                // when back is enabled, and otherwise does nothing.
                if (!firstStep) {
                    previousStep();
                } else if (backEnabled) {
                    getView().finishActivity();
                }
                break;
        }
    }

    private String getText(int id) {
        EditText editText = getView().getView(id);
        return editText.getText().toString().trim();
    }

    private static boolean isPhone(String account) {
        return account.length() == 11 && !account.contains("@");
    }

    /** Asks the server for a code for a phone that has no account yet ("0000" from the check). */
    private void requestCode() {
        // Final so that both nested callbacks use the same account that was checked, even if the
        // field changes in the meantime.
        final String account = getText(R.id.et_regist_account);
        if (!isPhone(account)) {
            getActivity().showToast(getActivity().getString(R.string.input_correct_phone));
            return;
        }
        UserApi.checkAccountExists(account, new ApiCallback<RespBase>() {
            @Override
            public void onResponse(RespBase response) {
                if (released) {
                    return;
                }
                // A status other than "0000" from the existence check stops here with the server's
                // message, so no code is sent.
                if (!"0000".equalsIgnoreCase(response.getStatus())) {
                    getActivity().showToast(response.getMessage());
                    return;
                }
                // The code request goes out only after the check reply arrives, so one click never
                // runs the two calls at the same time.
                UserApi.resendValidCode(account, new ApiCallback<RespBase>() {
                    @Override
                    public void onResponse(RespBase response) {
                        if (!released) {
                            getActivity().showToast(response.getMessage());
                        }
                    }
                }, getActivity().hashCode());
            }
        }, getActivity().hashCode());
    }

    /** A phone needs a code of at least 4 characters; an email address needs an "@". */
    private void nextStep() {
        String account = getText(R.id.et_regist_account);
        // An email account skips the code check entirely. Input that is neither a phone nor
        // contains "@" is rejected with the phone prompt.
        if (isPhone(account)) {
            if (getText(R.id.et_regist_code).length() < 4) {
                getActivity().showToast(getActivity().getString(R.string.input_verification_code));
                return;
            }
        } else if (!account.contains("@")) {
            getActivity().showToast(getActivity().getString(R.string.input_correct_phone));
            return;
        }
        getView().hideInput();
        showStep(false);
    }

    private void register() {
        String account = getText(R.id.et_regist_account);
        String password = getText(R.id.et_regist_password);
        if (password.length() < 6) {
            getActivity().showToast(getActivity().getString(R.string.password_length_must_not_be_less_than_six));
            return;
        }
        // The request starts from AppUtils' common fields; the rest are filled from the two panels
        // below.
        ReqReg request = AppUtils.createRegRequest();
        request.setAccount(account);
        // The code is sent only for phone accounts, read from the step 1 field at the time of this
        // click.
        if (isPhone(account)) {
            request.setCode(getText(R.id.et_regist_code));
        }
        request.setPasswd(password);
        // The account also serves as the nickname.
        request.setNick(account);
        getView().hideInput();
        getActivity().showLoadingView(false);
        UserApi.register(request, new ApiCallback<RespTBase<HpUser>>() {
            @Override
            public void onResponse(RespTBase<HpUser> response) {
                // Returns before hiding the loading view, so after release the reply leaves the
                // screen as it is.
                if (released) {
                    return;
                }
                getActivity().hideLoadingView(true);
                // Success needs both status "0000" and data. A "0000" reply without data takes the
                // error path and shows its message, or an empty toast when there is no message.
                if ("0000".equalsIgnoreCase(response.getStatus()) && response.getData() != null) {
                    // Kept with the user as login keeps it: changing the password checks the old one against it.
                    response.getData().getUser().setPassword(password);
                    onRegistered(response.getData());
                } else {
                    getActivity().showToast(StringUtils.isNotEmpty(response.getMessage()) ? response.getMessage() : "");
                }
            }
        }, getActivity().hashCode());
    }

    private void onRegistered(HpUser user) {
        // The refresh flag is set before the user is saved and the main view is opened.
        UserSheetController.getInstance().setRefreshing(true);
        UserManager.getInstance().saveUser(user, false);
        // The main view is looked up by its full class name and opened only if it is not already
        // on the stack. In either case every other activity is then finished.
        if (ActivityStackManager.getInstance().findActivity("com.selravo.wjz.activity.MainViewActivity") == null) {
            Navigator.open(getActivity(), MainViewActivity.class);
        }
        ActivityStackManager.getInstance().finishAllExceptMain();
    }
}
