/*
 * Presents an in-app web page. The page address and title come from the launch arguments. On start
 * it attaches a load listener to the X5WebView, writes the stored session cookies and loads the
 * address from getUrl, which subclasses override to add parameters. The listener fills in the
 * navigation bar title when none was given and moves the progress bar, which loadUrlWithCookies
 * shows and resets before each load. The back key and toolbar item -1 step back through web
 * history first, and a long press on an image offers to download and save it.
 */
package com.selravo.wjz.mvp.presenter.web;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.common.Logger;
import com.selravo.wjz.fragment.BaseFragment;
import com.selravo.wjz.mvp.ActivityPresenter;
import com.selravo.wjz.mvp.presenter.SheetBaseViewModel;
import com.selravo.wjz.mvp.presenter2.X5WebPresenter;
import com.selravo.wjz.mvp.view.StatisticsView;
import com.selravo.wjz.net.cookie.CookieStore;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.ui.view.X5WebView;
import com.selravo.wjz.utils.BitmapSaver;
import com.selravo.wjz.utils.FileUtils;
import com.selravo.wjz.utils.StringUtils;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WebPresenter extends ActivityPresenter<StatisticsView, SheetBaseViewModel> {

    /**
     * Read from the "URL" and "title" arguments; title is also set by the first page title
     * received while it is empty.
     */
    protected String url;
    protected String title;
    private X5WebView.WebViewLoadListener loadListener = new X5WebView.WebViewLoadListener() {
        @Override
        public void onTitleReceived(String title) {
            // A received title is used only while no title is stored; once stored here the field
            // is non-empty, so later titles from this or other pages are ignored.
            if (isViewReady() && StringUtils.isEmpty(WebPresenter.this.title) && getBaseActivity() != null && getBaseActivity().getNavigationBar() != null) {
                WebPresenter.this.title = title;
                getBaseActivity().getNavigationBar().setTitle(title);
            }
        }



        @Override
        public void onProgressChanged2(int newProgress) {
            ProgressBar pb = getProgressBar();
            if (pb != null) {
                pb.setProgress(newProgress);
                // The bar is hidden at 100. loadUrlWithCookies makes it visible again and resets it to 0 on
                // the next load.
                if (100 == newProgress) {
                    pb.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    public WebPresenter(StatisticsView view, Bundle args) {
        super(view);
        // args must be non-null; a missing key leaves url or title null.
        url = args.getString("URL");
        title = args.getString("title");
    }

    public static WebPresenter create(StatisticsView view, Bundle args) {
        // Codes 1 to 11 each pick a subclass; 0, which is also the value when the key is absent,
        // or any unknown code gives a plain WebPresenter.
        int t = args.getInt("presenter_type");

        WebPresenter presenter = null;
        switch (t) {
            case 1:
                presenter = new FeedWebPresenter(view, args);
                break;
            case 2:
                presenter = new ActivityWebPresenter(view, args);
                break;
            case 3:
                presenter = new HelpWebPresenter(view, args);
                break;
            case 4:
                presenter = new NoticeWebPresenter(view, args);
                break;
            case 5:
                presenter = new SettingsWebPresenter(view, args);
                break;
            case 6:
                presenter = new BillWebPresenter(view, args);
                break;
            case 7:
                presenter = new ShareWebPresenter(view, args);
                break;
            case 8:
                presenter = new PageWebPresenter(view, args);
                break;
            case 9:
                presenter = new X5WebPresenter(view, args);
                break;
            case 10:
                presenter = new UrlWebPresenter(view, args);
                break;
            case 11:
                presenter = new PhoneWebPresenter(view, args);
                break;
            default:
                presenter = new WebPresenter(view, args);
                break;
        }

        return presenter;
    }

    public void onPause3() {
    }

    public void onResume2() {

    }

    /**
     * Returns true only when the key is back and the page could step back in its history; false
     * leaves the key to the caller.
     */
    public boolean handleBack(int keyCode) {
        boolean ret = false;

        if (isBackEnabled()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (getWebView().canGoBack()) {
                    getWebView().goBack();
                    ret = true;
                }
            }
        }

        return ret;
    }

    /**
     * 子类重写返回 false 时，返回键不再让 webview 后退
     */
    protected boolean isBackEnabled() {
        return true ;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is attached before loading so that the title and progress callbacks of this
        // first load are seen; onStop removes it again.
        getWebView().setWebViewLoadListener(loadListener);
        loadUrlWithCookies(getUrl());

        setupLongClick();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Guarded so that stopping does nothing to the web view when it cannot be found.
        if (getWebView() != null) {
            getWebView().setWebViewLoadListener(null);
        }
    }

    public void reload2() {
        getWebView().reload();
    }

    public int getLayoutId() {
        return R.layout.fragment_web_view;
    }

    public void initToolbar(NavigationBar bar, int menu) {
        if (StringUtils.isNotEmpty(title)) {
            bar.setTitle(title);
        }

        bar.setNavigationIcon(R.drawable.ic_back_white);
    }

    public boolean onItemSelected(int item) {
        // Item -1 steps back in web history when possible and otherwise finishes the hosting
        // activity; every item, including unknown ones, is reported as handled.
        if ((item == -1)) {
            if (getWebView().canGoBack()) {
                getWebView().goBack();
            } else {
                getBaseActivity().finish();
            }
        }
        return true;
    }

    /**
     * Joins the pairs as 'key=value', each preceded by '&', in the HashMap's iteration order and
     * without encoding; {a=1} gives '&a=1' and an empty map gives ''.
     */
    protected String buildQuery(HashMap<String, String> maps) {
        String param = "";
        Iterator<Map.Entry<String, String>> entries = maps.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();
            param += "&" + entry.getKey() + "=" + entry.getValue();
        }
        return param;
    }

    /**
     * 写入 cookie 后加载 URL
     */
    protected void loadUrlWithCookies(String url) {
        // Resetting to 0 and showing the bar here pairs with the load listener hiding it at 100.
        ProgressBar pb = getProgressBar();
        if (pb != null) {

            pb.setVisibility(View.VISIBLE);
            pb.setProgress(0);
        }

        try {
            CookieSyncManager.createInstance(getBaseActivity());
            CookieManager cookieManager = CookieManager.getInstance();

            // Each stored cookie is written as 'key=value' for the same domain before the page
            // loads, so the first request already carries them; a null or empty store writes none.
            Map<String, String> tokenMap = CookieStore.getCookies();
            if (tokenMap != null && !tokenMap.isEmpty()) {
                Set<String> keySet = tokenMap.keySet();
                for (String key : keySet) {
                    cookieManager.setCookie(".ledger.example", key + "=" + tokenMap.get(key));
                }
            }

            // This domain entry is written on every load, even when the store has no cookies.
            cookieManager.setCookie(".ledger.example", "domain=web.ledger.example");
            Logger.log("webview加载地址:", url);
            getWebView().loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Precondition: the view is a BaseFragment inside a Base activity, or the casts fail; a
     * detached fragment yields null.
     */
    protected Base getBaseActivity() {
        return (Base) ((BaseFragment) getView()).getActivity();
    }

    /**
     * Looked up from the view on every call rather than cached.
     */
    protected X5WebView getWebView() {
        return (X5WebView) getView().getView(R.id.xwv_web);
    }

    protected ProgressBar getProgressBar() {
        return (ProgressBar) getView().getView(R.id.pb_load);
    }

    protected String getUrl() {
        return url;
    }

    /**
     * @return 判断view 是否可用
     */
    protected boolean isViewReady() {
        // Subclasses can return false to stop onTitleReceived from touching the navigation bar.
        return true;
    }

    public boolean isRefreshable() {
        return true;
    }

    private void setupLongClick() {
        getWebView().getView().setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult hitTestResult = getWebView().getHitTestResult();
                // 长按图片时弹出保存对话框
                String extra = hitTestResult.getExtra();
                switch (hitTestResult.getType()) {
                    case WebView.HitTestResult.IMAGE_TYPE:
                        showSaveImageDialog(extra);
                        break;
                    default:
                        break;
                }
                // True is returned for every hit type, so the long press is consumed even when no
                // dialog opens.
                return true;
            }
        });
    }

    private void showSaveImageDialog(final String imageUrl) {

        new MaterialDialog.Builder(getBaseActivity())
                .title("保存图片")
                .items(R.array.photo_hold_items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // Item 0 downloads and saves the image; any other item only closes the
                        // dialog.
                        if (position == 0) {
                            saveImage(imageUrl);
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                })
                .show();
    }

    private void saveImage(final String imageUrl) {
        // The download runs asynchronously; the loading view shown on start is hidden again in
        // each of the failed, complete and cancelled callbacks.
        ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                getBaseActivity().showLoadingView(true);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                getBaseActivity().hideLoadingView(true);
                getBaseActivity().showToast("下载失败");
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                getBaseActivity().hideLoadingView(true);
                if (loadedImage != null) {
                    // Every save passes the same file name; a null path back from saveBitmap is
                    // reported as a failed save.
                    String path = FileUtils.getInstance().getFilePath(10, "wjz_qr_code.jpg");
                    path = BitmapSaver.saveBitmap(getBaseActivity(), loadedImage, path, "wjz_qr_code.jpg");
                    if (path == null) {
                        getBaseActivity().showToast("保存失败");
                    } else {
                        getBaseActivity().showToast("已保存到：" + path);
                    }
                } else {
                    getBaseActivity().showToast("下载失败");
                }

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                getBaseActivity().hideLoadingView(true);
                getBaseActivity().showToast("下载失败");
            }
        });
    }


}
