package com.selravo.wjz.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.listener.OnItemSelectListener;
import com.selravo.wjz.mvp.PresenterLifecycle;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.ui.view.Toaster;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the screens shown inside MainViewActivity and CommonActivity. It inflates
 * getLayoutId(), runs onInitData() once the view exists, passes the host's lifecycle to an attached
 * presenter and, while visible, owns the host's navigation bar menu (setupMenu and
 * onItemSelectListener).
 */
public abstract class BaseFragment extends Fragment implements OnItemSelectListener {

    /** Navigation bar style type passed to setupMenu when the fragment is shown. */
    protected static final int NAVIGATION_TYPE_SHOW = 3;

    protected final String tag = getClass().getSimpleName();
    protected Base activity;
    protected View rootView;
    /** True once the view is created and onInitData has run. */
    protected boolean viewCreated;
    private PresenterLifecycle presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Base) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isEventEnabled()) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInitData();
        viewCreated = true;
        if (getUserVisibleHint()) {
            updateNavigationBar();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists, onViewCreated shows the fragment instead.
        if (rootView == null) {
            return;
        }
        if (isVisibleToUser) {
            updateNavigationBar();
            onFragmentShow();
        } else {
            onFragmentHide();
        }
    }

    /**
     * Hands the host's navigation bar to this fragment: its menu items come here.
     */
    private void updateNavigationBar() {
        if (activity == null) {
            return;
        }
        NavigationBar navigationBar = activity.getNavigationBar();
        if (navigationBar != null) {
            activity.setNavigationBarStatus(this);
            setupMenu(navigationBar, NAVIGATION_TYPE_SHOW);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isEventEnabled()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /** The layout inflated as this fragment's root view. */
    protected abstract int getLayoutId();

    /** Runs once the root view is inflated. */
    protected void onInitData() {
    }

    /** Called when the fragment becomes visible again. */
    protected void onFragmentShow() {
    }

    /** Called when the fragment is hidden. */
    protected void onFragmentHide() {
    }

    /** Reloads the fragment's data; the host calls it when a refresh is pending. */
    public void loadData() {
    }

    /** Subclasses returning true receive EventMessage events in onEventMainThread. */
    protected boolean isEventEnabled() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
    }

    /** Ties the presenter to this fragment's start/resume/pause/stop. */
    protected void attachPresenter(PresenterLifecycle presenter) {
        this.presenter = presenter;
    }

    public View getRootView() {
        return rootView;
    }

    public Base getBaseActivity() {
        return activity;
    }

    /** Fills the host's navigation bar while this fragment is shown. */
    public void setupMenu(NavigationBar navigationBar, int type) {
    }

    /** Menu items the fragment does not handle go to the host activity (-1 is back). */
    @Override
    public boolean onItemSelectListener(int itemId) {
        return activity != null && activity.onItemSelectListener(itemId);
    }

    /** Returns true when the fragment consumed the key. */
    public boolean handleKeyDown(int keyCode) {
        return false;
    }

    /** Returns true when the fragment takes the back key itself, so the host keeps this tab. */
    public boolean isCheckable(int keyCode) {
        return handleKeyDown(keyCode);
    }

    public void showToast(String tips) {
        if (!TextUtils.isEmpty(tips)) {
            Toaster.getInstance().show(tips);
        }
    }

    /** Turns the host drawer's swipe gesture on or off. */
    protected void enableSwipe(boolean enabled) {
        View drawer = activity == null ? null : activity.findViewById(R.id.drawerLayout);
        if (drawer instanceof DrawerLayout) {
            ((DrawerLayout) drawer).setDrawerLockMode(enabled
                    ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /** Makes the root view accept clicks or pass them through. */
    protected void enableClick(boolean clickable) {
        if (rootView != null) {
            rootView.setClickable(clickable);
        }
    }
}
