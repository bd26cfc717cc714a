package com.selravo.wjz.activity.setting;

import com.selravo.travel.activity.setting.BindPhoneActivity;
import com.selravo.travel.ui.view.dialog.BottomShareDialog;
import com.selravo.wjz.utils.Navigator;

/**
 * "Go bind" of the bind dialog on the settings page: closes the dialog and opens the phone or
 * email binding screen.
 */
class BindDialogConfirmListener implements BottomShareDialog.OKClickListener {

    private final SettingAppActivity activity;

    BindDialogConfirmListener(SettingAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void okClickListener() {
        if (activity.mDialog != null) {
            activity.mDialog.dismiss();
        }
        Navigator.start(activity, BindPhoneActivity.class);
    }
}
