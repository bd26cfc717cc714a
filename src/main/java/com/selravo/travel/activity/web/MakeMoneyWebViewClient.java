package com.selravo.travel.activity.web;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Client of the "make money" pages: every link opens inside the same web view, so back walks
 * through the visited pages (see WebViewActivity.onKeyDown).
 */
class MakeMoneyWebViewClient extends WebViewClient {
    MakeMoneyWebViewClient(WebViewActivity activity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
