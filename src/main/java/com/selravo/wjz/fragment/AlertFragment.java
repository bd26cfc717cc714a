package com.selravo.wjz.fragment;

import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.mvp.presenter2.NoticeListPresenter;
import com.selravo.wjz.mvp.view.ActivityHolderView;

/**
 * The bill-alert list (reminders), as a main-screen tab or inside CommonActivity. The list itself
 * is run by NoticeListPresenter.
 */
public class AlertFragment extends BaseFragment implements ActivityHolderView {

    private NoticeListPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_alert;
    }

    @Override
    protected void onInitData() {
        presenter = new NoticeListPresenter(this);
        presenter.init();
        attachPresenter(presenter);
    }

    @Override
    public Base getBaseActivity() {
        return activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) rootView.findViewById(id);
    }
}
