package com.selravo.travel.activity.web;

import android.view.View;


/**
 * Long press on the web page: on a picture it offers to save it; elsewhere the press is left to
 * the web view.
 */
class ImageLongClickListener implements View.OnLongClickListener {
    private final WebViewActivity activity;

    ImageLongClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        String imageUrl = ImageContextMenuListener.imageUrlAt(activity.tsWebview);
        if (imageUrl == null) {
            return false;
        }
        activity.showHoldImgDialog(imageUrl);
        return true;
    }
}
