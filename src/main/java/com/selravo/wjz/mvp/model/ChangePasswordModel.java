package com.selravo.wjz.mvp.model;

import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.mvp.presenter.SheetBaseViewModel;
import com.selravo.wjz.utils.UserManager;

/**
 * Data of the change-password screen: the signed-in user's id and the password stored for it
 * (kept as typed or hashed, whichever the login saved). Both are read fresh from UserManager.
 */
public class ChangePasswordModel extends SheetBaseViewModel {

    public long getUserId() {
        return UserManager.getInstance().getUserId();
    }

    /** The stored password, or null when nobody is signed in. */
    public String getPassword() {
        UserInfo info = UserManager.getInstance().getUserInfo();
        return info == null ? null : info.getPassword();
    }
}
