package com.selravo.travel.activity.setting;

import com.selravo.travel.api.client.ApiCallback;

/**
 * Reply of the code request on the bind screen: on success the code button starts counting
 * down; a failure is shown to the user.
 */
class GetCodeCallback extends ApiCallback {

    private final BindPhoneActivity activity;

    GetCodeCallback(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.showToast("验证码已发送");
        activity.btn_get_verification_code.setClick(true);
        activity.btn_get_verification_code.setEnabled(false);
    }

    @Override
    public void onFailure(int statusCode, String error) {
        activity.showToast(error);
    }
}
