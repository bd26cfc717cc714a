package com.selravo.wjz.activity.setting;

import com.selravo.travel.ui.view.dialog.BottomShareDialog;

/**
 * OK of the account page's question dialog: closes it and carries out what was asked.
 */
class DialogConfirmListener implements BottomShareDialog.OKClickListener {

    private final AccountSettingActivity activity;

    DialogConfirmListener(AccountSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void okClickListener() {
        activity.mDialog.dismiss();
        activity.mPresenter.onConfirm();
    }
}
