package com.selravo.wjz.mvp.view;

import com.selravo.wjz.activity.Base;
import com.selravo.wjz.mvp.ViewFinder;
import com.selravo.wjz.ui.view.headviewcostincome.LayoutCostIncome;

/**
 * Extends ViewFinder with a toolbar title setter and accessors for the Base activity and its
 * LayoutCostIncome view.
 */
public interface CostIncomeView extends ViewFinder {

    void setToolBarTitle(String title);

    Base getThisActivity();

    LayoutCostIncome getLayoutCostIncomeView();
}
