package com.selravo.wjz.mvp.presenter.web;

import android.os.Bundle;

import com.selravo.wjz.mvp.view.StatisticsView;

/**
 * Web page presenter for "presenter_type" 8 (the plain page pages). It shows the "URL" argument
 * the way the plain WebPresenter does.
 */
public class PageWebPresenter extends WebPresenter {

    public PageWebPresenter(StatisticsView view, Bundle args) {
        super(view, args);
    }
}
