/*
 * Validates the old and new password fields and, if they pass, sends a change request. On success
 * the stored password is updated, the user is logged out and sent to the login screen. The checks
 * run in order and stop at the first failure: empty fields return silently. After that, a new
 * password under six characters, an old password matching the stored one neither as typed nor
 * hashed, or a new password equal to the old each show a toast. The presenter's view doubles as
 * its activity.
 */
package com.selravo.wjz.mvp.presenter2;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.activity.other.ChangePasswordActivity;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.model.ChangePasswordModel;
import com.selravo.wjz.mvp.view.EditTextView;
import com.selravo.wjz.api.UserApi;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.utils.HashUtils;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.UserManager;

public class ChangePasswordPresenter extends BasePresenter<EditTextView, ChangePasswordModel> {
    /**
     * Routes the base class's activity use to the view, cast to ChangePasswordActivity.
     */
    @Override
    protected Base getActivity() {
        return getChangePasswordActivity();
    }


    public ChangePasswordPresenter(EditTextView view) {
        super(view);
        setModel(new ChangePasswordModel());
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 修改密码
     */
    public void changePassword() {
        String oPassword = getView().getEditText(R.id.et_old_password);
        final String newPassword = getView().getEditText(R.id.et_new_password);

        if (StringUtils.isEmpty(oPassword) || StringUtils.isEmpty(newPassword)) {
            return;
        }
        //输入密码长度必须大于或者等于6位
        if (newPassword.length() < 6) {
            getChangePasswordActivity().showToast(getChangePasswordActivity().getString(R.string.password_length_must_not_be_less_than_six));
            return;
        }
        // The stored value may be plain or hashed, so the typed old password is accepted if it
        // equals that value directly or after HashUtils.hash.
        if (!(oPassword.equals(getModel().getPassword()) || HashUtils.hash(oPassword).equals(getModel().getPassword()))) {
            getChangePasswordActivity().showToast(getChangePasswordActivity().getString(R.string.input_old_curret_password));
            return;
        }
        if (newPassword.equals(oPassword)) {
            getChangePasswordActivity().showToast(getChangePasswordActivity().getString(R.string.new_old_password_not_equal));
            return;
        }

        UserApi.changePassword(getModel().getUserId(), "", newPassword, oPassword,"passwd", new ApiCallback<RespBase>() {
            @Override
            public void onResponse(RespBase response) {
                // Only status "0000", compared ignoring case, counts as success. The server
                // message is shown as a toast either way, including after finish() on success.
                if ("0000".equalsIgnoreCase(response.getStatus())) {
                    UserManager.getInstance().setPassword(newPassword);

                    UserManager.getInstance().logout(new UserManager.LogoutCallback() {
                        @Override
                        public void onLogout() {
                            getChangePasswordActivity().hideLoadingView(true);
                            Navigator.startActivity(getChangePasswordActivity(), LoginActivity.class);
                        }
                    });
                    // finish() runs right after logout is requested, without waiting for the
                    // callback that opens LoginActivity.
                    getChangePasswordActivity().finish();

                }
                getChangePasswordActivity().showToast(response.getMessage());

            }
        }, getChangePasswordActivity().hashCode());
    }


    /**
     * Throws ClassCastException if the view is not a ChangePasswordActivity.
     */
    protected ChangePasswordActivity getChangePasswordActivity() {
        return (ChangePasswordActivity) getView();
    }


}
