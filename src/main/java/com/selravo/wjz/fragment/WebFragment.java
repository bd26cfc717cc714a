/*
 * Hands every lifecycle step, menu, key and reload request of a web page to one WebPresenter. The
 * presenter is built in onCreate from the arguments, before the layout is asked for. The view side
 * only finds views, shows toasts and sets titles; page index, item counts and clearing do nothing
 * here.
 */
package com.selravo.wjz.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.mvp.presenter.web.WebPresenter;
import com.selravo.wjz.mvp.view.StatisticsView;
import com.selravo.wjz.ui.NavigationBar;

/**
 * Shows a web page. The arguments pick the presenter ("presenter_type", see WebPresenter.create),
 * the page ("URL") and the title ("title"); the presenter also gives the layout.
 */
public class WebFragment extends BaseFragment implements StatisticsView {

    protected WebPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Built here because getLayoutId needs the presenter. Missing arguments become an empty
        // bundle rather than null.
        presenter = WebPresenter.create(this, args != null ? args : new Bundle());
    }

    @Override
    protected int getLayoutId() {
        // Valid only after onCreate has built the presenter.
        return presenter.getLayoutId();
    }

    @Override
    protected void onInitData() {
        // Attached here, so the page loads in the presenter's onStart once the view exists.
        attachPresenter(presenter);
    }

    @Override
    protected void onFragmentShow() {
        // Showing and hiding the tab map onto the presenter's resume and pause.
        presenter.onResume2();
    }

    @Override
    protected void onFragmentHide() {
        presenter.onPause3();
    }

    @Override
    public void loadData() {
        presenter.reload2();
    }

    @Override
    public void setupMenu(NavigationBar navigationBar, int type) {
        navigationBar.clearMenu();
        presenter.initToolbar(navigationBar, type);
    }

    @Override
    public boolean onItemSelectListener(int itemId) {
        return presenter.onItemSelected(itemId);
    }

    @Override
    public boolean handleKeyDown(int keyCode) {
        // The presenter's answer decides whether the key was used by the page.
        return presenter.handleBack(keyCode);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) rootView.findViewById(id);
    }

    @Override
    public void setPageIndex(int position, int dividerCount) {
    }

    @Override
    public void showSaveResult(int layoutId, int title, int tip, int selectCount, String dialogTag) {
        // Only the tip is used; the layout, title, count and tag are ignored, so a save result is
        // just a toast.
        showToast(getString(tip));
    }

    @Override
    public void setTitleText(int textViewId, String titleText) {
        View view = getView(textViewId);
        // When the id is not a TextView in this fragment, the title goes to the hosting activity's
        // navigation bar, if there is one.
        if (view instanceof TextView) {
            ((TextView) view).setText(titleText);
        } else if (activity != null && activity.getNavigationBar() != null) {
            activity.getNavigationBar().setTitle(titleText);
        }
    }

    @Override
    public void setItemCount(int total, int colorId) {
    }

    @Override
    public void clearItems() {
    }
}
