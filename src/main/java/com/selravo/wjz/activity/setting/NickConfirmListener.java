package com.selravo.wjz.activity.setting;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.utils.UserManager;

import org.greenrobot.eventbus.EventBus;

/**
 * OK of the nick dialog: a nick that is not blank replaces the stored user's nick, and event 10
 * shows it in the home drawer. The server client has no call for it, so the change is kept on this
 * device.
 */
class NickConfirmListener implements MaterialDialog.InputCallback {

    private final AccountSettingActivity activity;

    NickConfirmListener(AccountSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInput(MaterialDialog dialog, CharSequence input) {
        String nick = input == null ? "" : input.toString().trim();
        HpUser user = UserManager.getInstance().getUser();
        if (nick.length() == 0 || user == null || user.getUser() == null) {
            return;
        }
        user.getUser().setNick(nick);
        UserManager.getInstance().updateUser(user, false);
        EventBus.getDefault().post(new EventMessage(10));
    }
}
