package com.selravo.travel.activity.web;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

/**
 * Context menu of the web page: on a picture it holds one item that saves the picture.
 */
class ImageContextMenuListener implements View.OnCreateContextMenuListener {
    private final WebViewActivity activity;

    ImageContextMenuListener(WebViewActivity activity) {
        this.activity = activity;
    }

    /** URL of the picture under the last touch, or null when it is not a picture. */
    static String imageUrlAt(WebView webView) {
        WebView.HitTestResult result = webView.getHitTestResult();
        if (result == null) {
            return null;
        }
        int type = result.getType();
        if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            return result.getExtra();
        }
        return null;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        final String imageUrl = imageUrlAt(activity.tsWebview);
        if (imageUrl == null) {
            return;
        }
        menu.add("保存图片").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                activity.downLoadImagePic(imageUrl);
                return true;
            }
        });
    }
}
