package com.selravo.wjz.mvp.presenter.web;

import android.os.Bundle;

import com.selravo.wjz.mvp.view.StatisticsView;

/**
 * Web page presenter for "presenter_type" 2 (the activity (campaign) pages). It shows the "URL" argument
 * the way the plain WebPresenter does.
 */
public class ActivityWebPresenter extends WebPresenter {

    public ActivityWebPresenter(StatisticsView view, Bundle args) {
        super(view, args);
    }
}
