package com.selravo.wjz.mvp.presenter2;

import com.selravo.wjz.mvp.view.CostInputView;

/**
 * Bill input screen opened from a catalog (bill_operate_type 0): a new bill of the catalog picked
 * on the screen, saved as a new bill.
 */
public class CategoryBillPresenter extends CostInputPresenter {

    public CategoryBillPresenter(CostInputView view) {
        super(view);
    }
}
