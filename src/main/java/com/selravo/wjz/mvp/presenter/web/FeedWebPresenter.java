package com.selravo.wjz.mvp.presenter.web;

import android.os.Bundle;

import com.selravo.wjz.mvp.view.StatisticsView;

/**
 * Web page presenter for "presenter_type" 1 (the feedback pages). It shows the "URL" argument
 * the way the plain WebPresenter does.
 */
public class FeedWebPresenter extends WebPresenter {

    public FeedWebPresenter(StatisticsView view, Bundle args) {
        super(view, args);
    }
}
