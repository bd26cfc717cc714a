package com.selravo.wjz.mvp.presenter.web;

import android.os.Bundle;

import com.selravo.wjz.mvp.view.StatisticsView;

/**
 * Web page presenter for "presenter_type" 4 (the notice pages). It shows the "URL" argument
 * the way the plain WebPresenter does.
 */
public class NoticeWebPresenter extends WebPresenter {

    public NoticeWebPresenter(StatisticsView view, Bundle args) {
        super(view, args);
    }
}
