/*
 * Holds the share data captured when the dialog was built. On click it passes that data to
 * ShareHelper.shareWithImageUrl with WeChat's timeline scene constant and the fixed label
 * "webpage", then closes the dialog.
 */
package com.selravo.travel.activity.web;

import android.view.View;

import com.selravo.travel.ui.view.dialog.BottomShareDialog;
import com.selravo.wjz.guide.ShareHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * Share button of the notice share dialog: shares the notice page to WeChat Moments, then closes the
 * dialog.
 */
class WechatCircleShareListener implements View.OnClickListener {
    private final WebViewActivity activity;
    private final ShareHelper shareHelper;
    private final String title;
    private final String content;
    private final String link;
    /**
     * Passed to the share call as the thumbnail image address.
     */
    private final String thumbUrl;
    private final BottomShareDialog dialog;

    WechatCircleShareListener(WebViewActivity activity, ShareHelper shareHelper, String title, String content, String link,
            String thumbUrl, BottomShareDialog dialog) {
        this.activity = activity;
        this.shareHelper = shareHelper;
        this.title = title;
        this.content = content;
        this.link = link;
        this.thumbUrl = thumbUrl;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The scene constant WXSceneTimeline is the only value that differs from
        // WechatShareListener, which passes WXSceneSession.
        shareHelper.shareWithImageUrl(SendMessageToWX.Req.WXSceneTimeline, title, content, link, thumbUrl, "webpage");
        // The dialog closes as soon as the share call returns, and no result of the share is
        // checked here.
        dialog.dismiss();
    }
}
