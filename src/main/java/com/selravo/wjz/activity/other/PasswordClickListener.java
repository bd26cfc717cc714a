package com.selravo.wjz.activity.other;

import android.view.View;

import com.selravo.wjz.mvp.presenter2.ChangePasswordPresenter;

/**
 * Click listener of the change-password screen's confirm button: hands the two typed passwords
 * to ChangePasswordPresenter, which checks them and asks the server for the change.
 */
class PasswordClickListener implements View.OnClickListener {
    private final ChangePasswordActivity activity;
    private ChangePasswordPresenter presenter;

    PasswordClickListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (presenter == null) {
            presenter = new ChangePasswordPresenter(activity);
        }
        presenter.changePassword();
    }
}
