package com.selravo.travel.mvp.presenter;

import com.selravo.travel.mvp.view.AccountView;

/**
 * The account search result screen: the account's bills of a picked period and their totals.
 */
public class AccountHistoryPresenter extends AccountPresenter {

    public AccountHistoryPresenter(AccountView view) {
        super(view);
    }
}
