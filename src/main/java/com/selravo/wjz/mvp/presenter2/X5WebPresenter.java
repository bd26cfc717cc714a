/*
 * Configures a web-page presenter for a layout whose root RelativeLayout holds the web view as
 * child 0 and the progress bar as child 1. The view must be a BaseFragment for those lookups. The
 * toolbar is left untouched and the page is not refreshable. The URL is the inherited one, with
 * the stored passport's phone number added as a query.
 */
package com.selravo.wjz.mvp.presenter2;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.fragment.BaseFragment;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.mvp.presenter.web.WebPresenter;
import com.selravo.wjz.mvp.view.StatisticsView;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.ui.view.X5WebView;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.UserManager;

import java.util.HashMap;

public class X5WebPresenter extends WebPresenter {
    public X5WebPresenter(StatisticsView view, Bundle arguments) {
        super(view, arguments);
    }

    @Override
    public int getLayoutId() {
        return R.layout.x5webview;
    }

    @Override
    public void initToolbar(NavigationBar navigationBar, int screenVisibility) {

    }

    @Override
    protected X5WebView getWebView() {
        return (X5WebView) ((RelativeLayout) ((BaseFragment) getView()).getRootView()).getChildAt(0);
    }

    @Override
    protected ProgressBar getProgressBar() {
        return (ProgressBar) ((RelativeLayout) ((BaseFragment) getView()).getRootView()).getChildAt(1);
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    protected String getUrl() {
        String url = "";
        UserPassport currentPassport = UserManager.getInstance().getPassport();
        String phone = null;
        if (currentPassport != null) {
            phone = currentPassport.getPhone();
        }
        if (StringUtils.isNotEmpty(phone)) {
            HashMap<String, String> param = new HashMap<>();
            param.put("phone", phone);
            // A phone is appended only when the passport exists and its phone is non-empty, giving
            // the base URL, then "?", then buildQuery of the single phone entry; otherwise the
            // inherited URL is returned unchanged.
            url = super.getUrl() + "?" + buildQuery(param);
        } else {
            url = super.getUrl();
        }

        return url;
    }

    @Override
    protected boolean isViewReady() {
        return false;
    }
}
