package com.selravo.travel.activity.web;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Items of the hold-picture dialog (photo_hold_items): the first saves the picture, any other
 * item just closes the dialog.
 */
class HoldImageItemCallback implements MaterialDialog.ListCallback {
    private final WebViewActivity activity;
    private final String url;

    HoldImageItemCallback(WebViewActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        if (position == 0) {
            activity.downLoadImagePic(url);
        }
    }
}
