package com.selravo.travel.activity.setting;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.selravo.wjz.guide.ShareHelper;

/**
 * Share target "WeChat Moments" of the about page's share dialog: sends the app's web page there
 * (scene 1) and closes the dialog.
 */
class WeChatCircleShareListener implements View.OnClickListener {

    private final Context context;
    private final ShareHelper shareHelper;
    private final String title;
    private final String content;
    private final String url;
    private final Dialog dialog;

    WeChatCircleShareListener(Context context, ShareHelper shareHelper, String title, String content, String url, Dialog dialog) {
        this.context = context;
        this.shareHelper = shareHelper;
        this.title = title;
        this.content = content;
        this.url = url;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        shareHelper.sendWebpage(1, title, content, url, null, "webpage" + System.currentTimeMillis());
        dialog.dismiss();
    }
}
