package com.selravo.wjz.mvp.presenter.web;

import android.os.Bundle;

import com.selravo.wjz.mvp.view.StatisticsView;

/**
 * Web page presenter for "presenter_type" 6 (the bill pages). It shows the "URL" argument
 * the way the plain WebPresenter does.
 */
public class BillWebPresenter extends WebPresenter {

    public BillWebPresenter(StatisticsView view, Bundle args) {
        super(view, args);
    }
}
