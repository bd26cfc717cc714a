package com.selravo.travel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.selravo.travel.activity.browser.BrowserHost;
import com.selravo.wjz.ui.view.X5WebView;

/**
 * The page area of a browser screen: an X5WebView filling the layout, loading what its host asks.
 */
public class BrowserLayout extends FrameLayout {

    private final X5WebView webView;

    public BrowserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new X5WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public X5WebView getWebView() {
        return webView;
    }

    public void load(BrowserHost host, String url) {
        webView.loadUrl(url);
    }
}
