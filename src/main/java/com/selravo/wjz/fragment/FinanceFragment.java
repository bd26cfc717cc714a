package com.selravo.wjz.fragment;

/**
 * The finance-service tab of the main screen: the loan web page that MainViewPresenter names in
 * the arguments ("presenter_type" 7 and "URL"), shown like any other web page.
 */
public class FinanceFragment extends WebFragment {
}
