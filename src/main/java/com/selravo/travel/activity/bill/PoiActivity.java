/*
 * Address-picking screen whose logic lives in PoiPresenter. The activity serves as its PoiView,
 * handling view lookup, visibility changes, loading views and finishing. The presenter is created
 * in initAfterDecorViewPost. The toolbar holds a search view styled white, and its query changes
 * go to PoiQueryTextListener. Permission results are forwarded to the presenter, and the keyboard
 * is hidden on destroy.
 */
package com.selravo.travel.activity.bill;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selravo.travel.R;
import com.selravo.travel.activity.BaseSwipeBackActivity;
import com.selravo.travel.mvp.view.PoiView;
import com.selravo.wjz.mvp.presenter2.PoiPresenter;
import com.selravo.travel.ui.NavigationBar;

public class PoiActivity extends BaseSwipeBackActivity implements PoiView {
    PoiPresenter mPresenter;
    private InputMethodManager mImm;

    @Override
    protected int getContentView() {
        return R.layout.activity_poi;
    }

    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mPresenter = new PoiPresenter(this);
        setPresenter(mPresenter);
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int method) {
        navigationBar.setTitle(getString(R.string.current_address));
        navigationBar.setNavigationIcon(R.drawable.ic_back_white);
        navigationBar.setMenus(new int[]{R.menu.menu_poi_search});
        MenuItem menuItem = navigationBar.findMenuItem(R.id.action_poi_search);
        // The search view is inflated without a parent and then installed as the menu item's
        // action view.
        SearchView searchView= (SearchView) LayoutInflater.from(this).inflate(R.layout.layout_search_view, null);
        EditText et_search_src_text=(EditText) searchView.findViewById(R.id.search_src_text);
        et_search_src_text.setTextColor(Color.WHITE);
        et_search_src_text.setHintTextColor(Color.WHITE);
        et_search_src_text.setEllipsize(TextUtils.TruncateAt.END);
        View  search_plate= searchView.findViewById(R.id.search_plate);
        search_plate.setBackgroundResource(R.drawable.ic_line_white);
        menuItem.setActionView(searchView);
        searchView.setQueryHint(getString(R.string.please_input_key));
        searchView.setOnQueryTextListener(new PoiQueryTextListener(this));
    }
    @Override
    public void setVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void showLoading(boolean showHomeLeaveBtn) {
        showLoadingView(showHomeLeaveBtn);
    }
    @Override
    public void hideLoading(boolean showHomeLeaveBtn) {
        hideLoadingView(showHomeLeaveBtn);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideInput();
    }
    private void hideInput() {
        // mImm is set together with the presenter, so this check covers a destroy that happens
        // before initAfterDecorViewPost ran.
        if (mImm != null) {
            mImm.hideSoftInputFromWindow(getView(R.id.common_toolbar).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Relies on mPresenter already existing, since it is assigned only in
        // initAfterDecorViewPost.
        mPresenter.handlePermissionResult(requestCode, permissions,grantResults);
    }

    @Override
    public <T extends View> T getView(int viewId){
        return (T) findViewById(viewId);
    }
}
