package com.selravo.wjz.activity.setting;

import com.selravo.travel.ui.view.dialog.BottomShareDialog;

/**
 * Cancel of the account page's question dialog: closes it and drops what was asked.
 */
class DialogCancelListener implements BottomShareDialog.CancelClickListener {

    private final AccountSettingActivity activity;

    DialogCancelListener(AccountSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void cancelClickListener() {
        activity.mDialog.dismiss();
        activity.mPresenter.onCancel();
    }
}
