/*
 * Adapts the cost-input presenter for a search page: it reports page type 2, counts as a bill
 * operation only when the launching intent's extras hold bill_operate_type -3, and swaps the
 * toolbar icon for a close icon.
 */
package com.selravo.wjz.mvp.presenter2;

import android.os.Bundle;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.view.CostInputView;
import com.selravo.wjz.ui.NavigationBar;

public class BillSearchPresenter extends CostInputPresenter {

    public BillSearchPresenter(CostInputView costInputView) {
        super(costInputView);

    }

    @Override
    void setupData() {
        super.setupData();
        // The views are refreshed only after the parent has filled its data, so they show that
        // data.
        updateViews();
    }

    @Override
    public boolean isFromBillOperate() {
        Bundle outState = getActivity().getIntent().getExtras();
        // If the intent has no extras, this returns false.
        return outState != null && (outState.getInt("bill_operate_type") == -3);
    }

    @Override
    public int getPageType() {
        return 2;
    }


    @Override
    public void setupToolbar(NavigationBar toolbar, int titleResId) {
        super.setupToolbar(toolbar, titleResId);
        toolbar.setNavigationIcon(R.drawable.ic_close_white);

    }
}
