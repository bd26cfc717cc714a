/*
 * Runs a place-search screen. A PoiPresenter is created once the decor view is ready and started,
 * and it then drives this activity through the LoadingView callbacks: view visibility, the loading
 * indicator and finishing. The toolbar search field sends only submitted queries to the presenter.
 * Permission results are also handed to the presenter. On destroy the presenter is stopped and the
 * soft keyboard hidden.
 */
package com.selravo.wjz.activity.bill;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.common.Logger;
import com.selravo.wjz.mvp.presenter2.PoiPresenter;
import com.selravo.wjz.mvp.view.LoadingView;
import com.selravo.wjz.ui.NavigationBar;

public class PoiActivity extends BaseSwipeBackActivity implements LoadingView {
    private PoiPresenter mPresenter;
    private InputMethodManager mImm;

    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();
        // The keyboard service is cached for hideInput, which skips hiding while this is still
        // null.
        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mPresenter = new PoiPresenter(this);
        setPresenter(mPresenter);
        mPresenter.onStart();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_tran_recycleview;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int childType) {
        navigationBar.setTitle(getString(R.string.current_address));
        navigationBar.setNavigationIcon(R.drawable.ic_back_white);
        navigationBar.setMenus(new int[]{R.menu.menu_poi_search});
        MenuItem searchItem = navigationBar.findMenuItem(R.id.action_poi_search);

        // The SearchView is inflated from its own layout and restyled for the dark toolbar: its
        // text and hint are white, long queries end in an ellipsis, and the underline plate gets a
        // white line background.
        SearchView searchView = (SearchView) LayoutInflater.from(this).inflate(R.layout.layout_search_view, null);
        EditText editText = (EditText) searchView.findViewById(R.id.search_src_text);
        editText.setTextColor(Color.WHITE);
        editText.setHintTextColor(Color.WHITE);
        editText.setEllipsize(TextUtils.TruncateAt.END);

        searchView.findViewById(R.id.search_plate).setBackgroundResource(R.drawable.ic_line_white);

        // Setting it as the action view makes the field expand from the action_poi_search menu
        // item.
        searchItem.setActionView(searchView);

        searchView.setQueryHint(getString(R.string.please_input_key));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing only logs, and returning false leaves the SearchView's default handling
                // in place, so no search runs until a query is submitted.
                Logger.d(TAG, newText);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Each submitted query goes to the presenter, and returning true marks the submit
                // as handled.
                mPresenter.search(query);
                return true;
            }
        });
    }

    @Override
    public void setVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        // Ids with no view are ignored, and a visibility that is already in place is not set
        // again.
        if (null != view && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void showLoading(boolean isFull) {
        showLoadingView(isFull);
    }

    @Override
    public void hideLoading(boolean isFull) {
        hideLoadingView(isFull);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is still null if the activity is destroyed before initAfterDecorViewPost has
        // run.
        if (mPresenter != null) {
            mPresenter.onStop();
        }
        hideInput();
    }

    private void hideInput() {
        if (mImm != null) {
            // The toolbar's window token identifies the window holding the search field, and
            // HIDE_NOT_ALWAYS does not close a keyboard that was forced open.
            mImm.hideSoftInputFromWindow(getView(R.id.common_toolbar).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        mPresenter.handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public <T extends View> T getView(int viewId) {
        // The cast is unchecked, so the caller's target type decides T, and a wrong id type fails
        // with ClassCastException where the result is assigned.
        return (T) findViewById(viewId);
    }

}
