package com.selravo.travel.activity.setting;

import android.view.View;

/**
 * The code button of the bind screen: sends a code by SMS in phone mode, by email otherwise.
 */
class SendCodeClickListener implements View.OnClickListener {

    private final BindPhoneActivity activity;

    SendCodeClickListener(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if ("phone".equalsIgnoreCase(activity.type)) {
            activity.onclickSendCode();
        } else {
            activity.onclickSendEmail();
        }
    }
}
