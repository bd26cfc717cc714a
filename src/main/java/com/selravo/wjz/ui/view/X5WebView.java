/*
 * Extends the SDK WebView with fixed settings, URL interception and a prompt-based native bridge.
 * Every constructor ends in the four-argument one, which stores the context and calls setupWebView
 * to install the extension, both clients and the settings. The view client can report each URL and
 * turns brower command URLs into a CommonActivity screen opened through Navigator. It reloads
 * other URLs that carry a query in place. The chrome client passes progress and titles to a
 * WebViewLoadListener and routes local_js_bridge:: prompts to handlers in bridgeHandlers.
 */
package com.selravo.wjz.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.common.Logger;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.net.api.CreditPunApi;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.utils.Navigator;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.StringUtils;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class X5WebView extends WebView {

    private static final String TAG = "X5WebView";
    /**
     * Maps keys built by invokeBridge to handlers; while it is null, no bridge call matches.
     */
    private Map<String, Object> bridgeHandlers;

    public X5WebView(Context context, AttributeSet attrs, int defStyle,
            boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
        // The client fields are initialized once super returns, before this line runs, so they
        // exist when setupWebView installs them.
        this.context = context;
        setupWebView();
    }

    public interface WebViewLoadListener {
        void onTitleReceived(String title);

        void onProgressChanged2(int progress);
    }

    /**
     * When true, each intercepted URL is first reported through CreditPunApi.
     */
    private boolean needUploadUrl;

    public void setNeedUploadUrl(boolean needUploadUrl) {
        this.needUploadUrl = needUploadUrl;
    }

    public X5WebView(Context context) {
        this(context, null);
        // Only this constructor sets the background color, after setup has already run.
        setBackgroundColor(85621);
    }

    /**
     * Settings are applied only when getSettings returns an object. They enable JavaScript, DOM
     * storage, databases, app cache, geolocation and file access, and they turn off zoom.
     */
    private void configureSettings() {
        WebSettings webSetting = getSettings();
        if (webSetting == null) {
            return;
        }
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
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= 21) {
            webSetting.setMixedContentMode(
                    android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);   //注：Https页面不加载Http资源，与安卓5.0以上的默认相同
        }
    }

    /**
     * The touch listener returns false, so touches still reach the web view. The long-click
     * listener returns true, consuming long presses so the view's own long-press handling does not
     * run.
     */
    private void setupWebView() {
        setWebViewClientExtension(new WebViewClientExtension(X5WebView.this));
        setWebViewClient(viewClient);
        setWebChromeClient(chromeClient);
        configureSettings();
        getView().setClickable(true);
        getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        getView().setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }


    @SuppressLint("SetJavaScriptEnabled") public X5WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public X5WebView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, false);
    }


    private com.tencent.smtt.sdk.WebViewClient viewClient = new WebViewClient() {

        // Every HTTP authentication challenge is cancelled, so no credentials prompt appears.
        @Override public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
                String host, String realm) {
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            try {
                if (needUploadUrl) {
                    // The success callback is empty, so the report does not affect navigation.
                    CreditPunApi.reportBorrowAction(url, url, new ApiCallback<RespBase>() {
                        @Override
                        public void onSuccess(RespBase respBase) {
                        }
                    }, hashCode());
                }
                // 识别 brower 指令，跳转到原生页面打开
                int startIndex = url.indexOf("//") + 2;
                // startIndex points just past the first //, or is 1 when there is none. Only URLs
                // whose ? comes after that point are intercepted.
                int endIndex = url.indexOf("?");
                if (endIndex > startIndex) {
                    String nativeUrl = url.substring(startIndex, endIndex);
                    if (StringUtils.isNotEmpty(nativeUrl) && nativeUrl.equals("brower")
                            && StringUtils.isNotEmpty(url.substring(url.indexOf("?") + 1, url.length()))) {

                        String title = url.substring(url.indexOf("title=") + 6, url.indexOf("&"));
                        String page = url.substring(url.indexOf("page=") + 5, url.indexOf("page=") + 6);
                        String urlGo = url.substring(url.indexOf("url=") + 4, url.length());
                        try {
                            title = URLDecoder.decode(title, "UTF-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A target not on the ledger host gets the ledger base prepended. Anything
                        // still not an http URL on that host is swallowed by returning true
                        // without opening a page.
                        if (!isLedgerUrl(urlGo)) {
                            urlGo = "http://ledger.example" + urlGo;
                        }
                        if (!isLedgerUrl(urlGo)) {
                            return true;
                        }
                        Logger.log(TAG, "url_go = " + urlGo);
                        Logger.log(TAG, "title = " + title);
                        Map<String, Object> maps = new HashMap<String, Object>();
                        // Pages 1 and 2 also get a poiswitch parameter from the
                        // set_key_show_address preference, which defaults to 1.
                        if (page.equals("2") || page.equals("1")) {
                            maps.put("URL", urlGo + "&poiswitch="
                                    + String.valueOf(new PreferenceHelper(context).get("set_key_show_address", 1)));
                        } else {
                            maps.put("URL", urlGo);
                        }
                        maps.put("title", title);
                        Navigator.open(context, CommonActivity.class, maps);
                        return true;
                    }
                    // Non-command URLs with a query load in this same view and are reported as
                    // handled.
                    webView.loadUrl(url);
                    return true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // URLs without a query after the scheme get the SDK's default handling.
            return super.shouldOverrideUrlLoading(webView, url);
        }
    };

    Context context;
    private WebViewLoadListener loadListener;
    private com.tencent.smtt.sdk.WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public boolean onJsConfirm(WebView webView, String url, String message,
                JsResult result) {
            return super.onJsConfirm(webView, url, message, result);
        }

        // Forwards each progress value to the load listener after the default handling.
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (null != loadListener) {
                loadListener.onProgressChanged2(newProgress);
            }
        }

        @Override public boolean onJsPrompt(WebView view, String url, String message,
                String defaultValue, JsPromptResult result) {
            // Bridge prompts that a handler accepts are confirmed and consumed. Other prompts go
            // to the default handling.
            if (isLocalBridge(message) && invokeBridge(message, defaultValue)) {
                result.confirm();
                return true;
            }
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Logger.log(TAG, "webpage title is " + title);
            if (null != loadListener) loadListener.onTitleReceived(title);
        }
    };


    TextView titleView;

    /**
     * Accepts only the http scheme with the ledger host, both compared ignoring case. Null or any
     * backslash is rejected before parsing.
     */
    private static boolean isLedgerUrl(String target) {
        if (target == null || target.indexOf('\\') >= 0) {
            return false;
        }
        Uri uri = Uri.parse(target);
        return "http".equalsIgnoreCase(uri.getScheme())
                && "ledger.example".equalsIgnoreCase(uri.getHost());
    }

    public void setTitle(TextView webPageTitle) {
        this.titleView = webPageTitle;
    }


    /**
     * 本地JavaScript调用指令
     *
     * @param command   指令名称
     * @param argString 指令参数
     * @return 是否成功调用
     */
    public boolean invokeBridge(String command, String argString) {
        // The key joins block, the argument, -method and the full command with its prefix. For
        // example, command local_js_bridge::close with argument 1 gives
        // block1-methodlocal_js_bridge::close. A matching handler's onItemSelected runs and true
        // is returned.
        String key = "block" + argString + "-method" + command;
        boolean isLocal = false;
        if (bridgeHandlers != null && bridgeHandlers.containsKey(key)) {
            OnItemSelectListener finisher =
                    (OnItemSelectListener) bridgeHandlers.get(key);
            finisher.onItemSelected();
            isLocal = true;
        }
        return isLocal;
    }

    /**
     * 是否为本地JavaScript调用指令
     *
     * @param local 本地JavaScript调用指令前缀，作为识别标记
     * @return 是否为本地指令
     */
    public boolean isLocalBridge(String local) {
        return local != null && local.startsWith("local_js_bridge::");
    }


    /**
     * Runs the SDK's default dispatch and logs the action code with its result.
     */
    public boolean handleDispatchTouchEvent(MotionEvent event, View view) {
        boolean isTouch = super.super_dispatchTouchEvent(event);
        Logger.log(TAG, "dispatchTouchEvent = " + event.getAction() + " " + isTouch);
        return isTouch;
    }

    /**
     * This and the following handle* methods call the SDK's super_ variants directly and so give
     * the default behavior.
     */
    public boolean handleInterceptTouchEvent(MotionEvent ev, View view) {
        return super.super_onInterceptTouchEvent(ev);
    }

    protected boolean handleTouchEvent(MotionEvent event, View view) {
        return super_onTouchEvent(event);
    }

    protected void handleScrollChanged(int l, int t, int oldl, int oldt, View view) {
        super_onScrollChanged(l, t, oldl, oldt);
    }

    protected void handleOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
        super_onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    protected void handleComputeScroll(View view) {
        super_computeScroll();
    }

    protected boolean handleOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {
        return super_overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    /**
     * Replaces any earlier listener; null stops progress and title forwarding.
     */
    public void setWebViewLoadListener(WebViewLoadListener loadListener) {
        this.loadListener = loadListener;
    }

}
