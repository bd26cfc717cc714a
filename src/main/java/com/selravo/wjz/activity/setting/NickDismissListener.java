package com.selravo.wjz.activity.setting;

import android.content.DialogInterface;

/**
 * Closing the nick dialog detaches the shared watcher from that dialog's input.
 */
class NickDismissListener implements DialogInterface.OnDismissListener {

    private final AccountSettingActivity activity;

    NickDismissListener(AccountSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.editTextNick != null) {
            activity.editTextNick.removeTextChangedListener(activity.textWatcher);
        }
    }
}
