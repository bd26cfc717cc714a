package com.selravo.wjz.mvp.presenter2;

import com.selravo.wjz.mvp.model.CatalogPagerModel;
import com.selravo.wjz.mvp.view.CostInputView;

/**
 * Bill input screen opened from a catalog (bill_operate_type 0): a new bill of the catalog picked
 * on the screen, saved as a new bill.
 */
public class CategoryBillPresenter extends CostInputPresenter {

    /** The sheet's catalogs in the screen's pager; a click on one picks it for the bill. */
    private CatalogPagerPresenter catalogPresenter;

    public CategoryBillPresenter(CostInputView view) {
        super(view);
    }

    @Override
    void onDataChanged() {
        catalogPresenter = new CatalogPagerPresenter(getView(), new CatalogPagerModel(), catelogAdapter, isIncome);
        catalogPresenter.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        catalogPresenter.onStop();
    }
}
