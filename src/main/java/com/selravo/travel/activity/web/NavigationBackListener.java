package com.selravo.travel.activity.web;

import android.view.View;

/**
 * Toolbar back of the loan pages: steps back in the web history while there is one, else closes
 * the screen.
 */
class NavigationBackListener implements View.OnClickListener {
    private final WebViewActivity activity;

    NavigationBackListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.tsWebview != null && activity.tsWebview.canGoBack()) {
            activity.tsWebview.goBack();
        } else {
            activity.finish();
        }
    }
}
