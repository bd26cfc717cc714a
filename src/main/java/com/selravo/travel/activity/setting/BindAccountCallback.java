package com.selravo.travel.activity.setting;

import android.app.Activity;

import com.selravo.travel.api.client.ApiCallback;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.utils.UserManager;

/**
 * Reply of the bind call: on success the bound phone or email is stored with the user and the
 * screen closes with RESULT_OK; a failure is shown to the user.
 */
class BindAccountCallback extends ApiCallback {

    private final BindPhoneActivity activity;
    private final String account;

    BindAccountCallback(BindPhoneActivity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onSuccess() {
        HpUser user = UserManager.getInstance().getUser();
        if (user != null) {
            UserPassport passport = user.getUserPassport();
            if (passport == null) {
                passport = new UserPassport();
                user.setUserPassport(passport);
            }
            if ("phone".equalsIgnoreCase(activity.type)) {
                passport.setPhone(account);
            } else {
                passport.setEmail(account);
            }
            UserManager.getInstance().updateUser(user, false);
        }
        activity.showToast("绑定成功");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailure(int statusCode, String error) {
        activity.showToast(error);
    }
}
