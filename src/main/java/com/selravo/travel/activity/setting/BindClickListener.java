package com.selravo.travel.activity.setting;

import android.view.View;

/**
 * The bind button of the bind screen: binds the phone in phone mode, the email otherwise.
 */
class BindClickListener implements View.OnClickListener {

    private final BindPhoneActivity activity;

    BindClickListener(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if ("phone".equalsIgnoreCase(activity.type)) {
            activity.onclickBindPhone();
        } else {
            activity.onclickBindEmail();
        }
    }
}
