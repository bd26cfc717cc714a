package com.selravo.wjz.activity.setting;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Choice of where the new head picture comes from: item 0 the camera, item 1 the album.
 */
class PhotoTypeSelectListener implements MaterialDialog.ListCallback {

    private final AccountSettingActivity activity;

    PhotoTypeSelectListener(AccountSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        if (position == 0) {
            activity.mPresenter.takePhoto();
        } else {
            activity.mPresenter.pickPhoto();
        }
    }
}
