/*
 * Shows a fixed report web page in a swipe-back screen. onCreate lets the base class set up the
 * layout from getContentView, then loadUrl finds the browser layout and hands it this activity as
 * its BrowserHost along with the page address. The host callbacks set the navigation bar's title
 * and back icon and resolve views by id.
 */
package com.selravo.travel.activity.web;

import android.os.Bundle;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.travel.activity.browser.BrowserHost;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.travel.ui.view.BrowserLayout;

/**
 * 联合报表 界面
 */
public class UniteReportActivity extends BaseSwipeBackActivity implements BrowserHost {

    @Override
    protected int getContentView() {
        return R.layout.activity_unit_report_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUrl();
    }

    @Override
    protected boolean isApplyButterKnife() {
        // View injection is turned off, since the only view this screen uses is looked up with
        // findViewById in loadUrl.
        return false;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int color) {
        navigationBar.setTitle(R.string.unite_report_forms);
        navigationBar.setBackIcon(R.drawable.ic_back_white);
    }

    @Override
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void loadUrl() {
        BrowserLayout browserLayout = (BrowserLayout) findViewById(R.id.brower);
        String url = "http://api.ledger.example/html/jtzd.html";
        browserLayout.load(this, url);
    }
}
