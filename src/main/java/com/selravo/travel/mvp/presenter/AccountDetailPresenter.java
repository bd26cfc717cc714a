package com.selravo.travel.mvp.presenter;

import com.selravo.travel.mvp.view.AccountView;

/**
 * The account detail screen: all the account's bills and their totals.
 */
public class AccountDetailPresenter extends AccountPresenter {

    public AccountDetailPresenter(AccountView view) {
        super(view);
    }
}
