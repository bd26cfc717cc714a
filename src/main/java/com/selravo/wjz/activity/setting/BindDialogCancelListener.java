package com.selravo.wjz.activity.setting;

import com.selravo.travel.ui.view.dialog.BottomShareDialog;

/**
 * "Cancel" of the bind dialog on the settings page: closes the dialog.
 */
class BindDialogCancelListener implements BottomShareDialog.CancelClickListener {

    private final SettingAppActivity activity;

    BindDialogCancelListener(SettingAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void cancelClickListener() {
        if (activity.mDialog != null) {
            activity.mDialog.dismiss();
        }
    }
}
