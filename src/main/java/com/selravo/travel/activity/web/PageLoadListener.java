package com.selravo.travel.activity.web;

import android.view.View;

import com.selravo.wjz.ui.view.X5WebView;
import com.selravo.wjz.utils.StringUtils;

/**
 * Load listener of the web screen: moves the progress bar (hidden once the page is complete) and,
 * when the caller gave no title and no label title is shown, shows the page's own title.
 */
class PageLoadListener implements X5WebView.WebViewLoadListener {
    private final WebViewActivity activity;

    PageLoadListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTitleReceived(String title) {
        if (!activity.show_label && StringUtils.isEmpty(activity.toobar_title)
                && activity.getNavigationBar() != null && StringUtils.isNotEmpty(title)) {
            activity.getNavigationBar().setTitle(title);
        }
    }

    @Override
    public void onProgressChanged2(int progress) {
        activity.mProgressBar.setProgress(progress);
        activity.mProgressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }
}
