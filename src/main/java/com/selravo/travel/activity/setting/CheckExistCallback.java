package com.selravo.travel.activity.setting;

import com.selravo.travel.api.client.ApiCallback;

/**
 * Reply of the "is this account free" check on the bind screen: a free account gets a code sent;
 * a taken one (status 98) or another failure is shown to the user.
 */
class CheckExistCallback extends ApiCallback {

    private final BindPhoneActivity activity;
    private final String account;

    CheckExistCallback(BindPhoneActivity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onSuccess() {
        activity.apigetCode(account);
    }

    @Override
    public void onFailure(int statusCode, String error) {
        activity.showToast(statusCode == 98 ? "该账号已被绑定" : error);
    }
}
