/*
 * Wraps the Tencent X5 WebView. Every constructor funnels into the four-argument one, which
 * installs the client extension, the page client and the chrome client, applies the web settings,
 * and attaches touch and long-click listeners to the view returned by getView(). The ...Compat
 * methods give objects holding this view a way to reach the base X5 super_ touch and scroll
 * implementations. dispatchBlockMethod runs handlers stored in a map under a key built from a
 * method and an argument, and callers can attach a load listener and a title view.
 */
package com.selravo.travel.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.common.Logger;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Map;

/**
 * x5内核webview封装
 *
 */
public class X5WebView extends WebView {

    private final String tag = X5WebView.class.getSimpleName();
    Context context;
    boolean needUploadUrl;
    WebViewLoadListener loadListener;
    TextView titleView;
    private Map<String, Object> jsHandlers;


    public void setNeedUploadUrl(boolean needUploadUrl) {
        this.needUploadUrl = needUploadUrl;
    }

    private void initSettings() {
        WebSettings webSetting = this.getSettings();
        if (webSetting == null) {
            return;
        }
        // Enables JavaScript, file access, DOM storage, databases, app cache and geolocation, and
        // turns zoom off; pages lay out with a wide viewport in overview mode, and pages may open
        // windows.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setDefaultTextEncodingName("UTF-8");
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // A cap of Long.MAX_VALUE leaves the app cache size effectively unbounded.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public X5WebView(Context context) {
        this(context, null);
        // Only this one-argument path sets a background colour; the attribute-based constructors
        // used by layout inflation do not.
        setBackgroundColor(85621);
    }

    public X5WebView(Context cxt, AttributeSet attr, int def) {
        this(cxt, attr, def, false);
    }


    public X5WebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        // privateBrowsing is false whenever one of the shorter constructors is used.
        super(context, attrs, defStyle, privateBrowsing);
        this.context = context;

        // The client fields are initialised as soon as super returns, before this body runs, so
        // initListeners receives non-null clients.
        this.initListeners();
    }

    private void initListeners() {
        this.setWebViewClientExtension(new X5WebViewClientExtension(this));
        this.setWebViewClient(webViewClient);
        this.setWebChromeClient(chromeClient);
        initSettings();
        getView().setClickable(true);
        getView().setOnTouchListener(new WebViewTouchListener(this));
        getView().setOnLongClickListener(new WebViewLongClickListener(this));
    }

    /**
     * Both clients are created during construction with this instance, ahead of initListeners.
     */
    private WebViewClient webViewClient = new X5WebViewClient(this);
    private WebChromeClient chromeClient = new X5WebChromeClient(this);


    public boolean dispatchBlockMethod(String method, String arg) {
        // The key joins both strings, so method "share" with arg "1" looks up
        // "block1-methodshare"; the value stored under that key must be a BlockHandler, or the
        // cast throws.
        String key = "block" + arg + "-method" + method;
        // Returns true only after a handler has run; a missing map or a missing key gives false.
        if (jsHandlers == null) {
            return false;
        }
        if (jsHandlers.containsKey(key)) {
            BlockHandler handler = (BlockHandler) jsHandlers.get(key);
            handler.handle();
            return true;
        }
        return false;
    }

    public boolean isLocalJsBridge(String url) {
        // Only strings beginning with the literal prefix count; null gives false.
        return url != null && url.startsWith("local_js_bridge::");
    }

    public boolean dispatchTouchEventCompat(MotionEvent event, View view) {
        // Calls the base X5 dispatch directly and logs the action code with its result.
        boolean dispatchTouchEvent = super.super_dispatchTouchEvent(event);
        Logger.log(tag, "dispatchTouchEvent = " + event.getAction() + " " + dispatchTouchEvent);
        return dispatchTouchEvent;
    }

    public boolean onInterceptTouchEventCompat(MotionEvent event, View view) {
        return super.super_onInterceptTouchEvent(event);
    }

    /**
     * The scroll-related Compat methods pass their arguments unchanged to the matching super_
     * method.
     */
    protected void onScrollChangedCompat(int l, int t, int oldl, int oldt, View view) {
        super_onScrollChanged(l, t, oldl, oldt);
    }

    protected void onOverScrolledCompat(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
        super_onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    protected void computeScrollCompat(View view) {
        super_computeScroll();
    }

    protected boolean overScrollByCompat(int deltaX, int deltaY, int scrollX, int scrollY,
                                         int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                                         boolean isTouchEvent, View view) {
        return super_overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                maxOverScrollY, isTouchEvent);
    }

    public void setTitle(TextView titleView) {
        this.titleView = titleView;
    }

    protected boolean onTouchEventCompat(MotionEvent event, View view) {
        return super_onTouchEvent(event);
    }

    public void setWebViewLoadListener(WebViewLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Callback for the URL that finished loading and for the load progress.
     */
    public interface WebViewLoadListener {
        void onUrlLoaded(String url);

        void onProgress(int progress);
    }
}
