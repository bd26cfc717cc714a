package com.selravo.wjz.mvp.model;

import com.selravo.wjz.model.api.UserAlertClass;
import com.selravo.wjz.mvp.presenter.SheetBaseViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the bill-alert list: the fixed head and foot entries and the user's alerts between
 * them, in display order.
 */
public class NoticeListModel extends SheetBaseViewModel {

    private final List<UserAlertClass> alerts = new ArrayList<>();

    public List<UserAlertClass> getAlerts() {
        return alerts;
    }
}
