package com.selravo.wjz.activity.setting;

import com.selravo.travel.activity.setting.BindPhoneActivity;
import com.selravo.travel.ui.view.dialog.BottomShareDialog;
import com.selravo.wjz.utils.Navigator;

import java.util.HashMap;

/**
 * "Go bind" of the bind dialog on the settings page: closes the dialog and opens the phone
 * binding screen.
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
        // The account has neither a phone nor an email (else no dialog), so, as the account screen
        // does for that case, the phone form asks for a password too.
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("type", "phone");
        extras.put("showpwd", true);
        Navigator.navigateTo(activity, BindPhoneActivity.class, extras);
    }
}
