package com.selravo.wjz.mvp.presenter.web;

import android.os.Bundle;

import com.selravo.wjz.mvp.view.StatisticsView;

/**
 * Web page presenter for "presenter_type" 5 (the settings pages). It shows the "URL" argument
 * the way the plain WebPresenter does.
 */
public class SettingsWebPresenter extends WebPresenter {

    public SettingsWebPresenter(StatisticsView view, Bundle args) {
        super(view, args);
    }
}
