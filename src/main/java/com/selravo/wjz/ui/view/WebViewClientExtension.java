/*
 * Passes each of the seven callbacks it overrides from the X5 core to the handle method of the
 * same name on the X5WebView it was given. Arguments go through in the same order, and results
 * come back unchanged.
 */
package com.selravo.wjz.ui.view;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension;

/**
 * X5 client extension of X5WebView: hands the X5 core's touch and scroll callbacks back to the
 * web view's own handlers, which run the plain WebView behaviour.
 */
class WebViewClientExtension extends ProxyWebViewClientExtension {
    /**
     * This is the one web view every callback is sent to, for the life of this extension.
     */
    private final X5WebView webView;

    WebViewClientExtension(X5WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event, View view) {
        // The boolean tells the X5 core whether the event was consumed; it comes straight from the
        // web view's handler.
        return webView.handleDispatchTouchEvent(event, view);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev, View view) {
        return webView.handleInterceptTouchEvent(ev, view);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, View view) {
        return webView.handleTouchEvent(event, view);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt, View view) {
        // The current and old scroll offsets are passed through as X5 reports them.
        webView.handleScrollChanged(l, t, oldl, oldt, view);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
        webView.handleOverScrolled(scrollX, scrollY, clampedX, clampedY, view);
    }

    @Override
    public void computeScroll(View view) {
        webView.handleComputeScroll(view);
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {
        // All ten values go through in the order the X5 core supplied them, and the handler's
        // result is returned as is.
        return webView.handleOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent, view);
    }
}
