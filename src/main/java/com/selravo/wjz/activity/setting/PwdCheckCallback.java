package com.selravo.wjz.activity.setting;

import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.net.callback.ApiCallback;

/**
 * Reply of the gesture on/off setting sent from the settings page. A reply that is not a success
 * is shown to the user with the server's message.
 */
class PwdCheckCallback extends ApiCallback<RespBase> {

    private final SettingAppActivity activity;

    PwdCheckCallback(SettingAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(RespBase response) {
        if (response != null && !"0000".equals(response.getStatus())
                && response.getMessage() != null && !activity.isFinishing()) {
            activity.showToast(response.getMessage());
        }
    }
}
