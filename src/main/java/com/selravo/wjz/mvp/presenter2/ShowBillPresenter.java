package com.selravo.wjz.mvp.presenter2;

import com.selravo.wjz.mvp.view.CostInputView;

/**
 * Bill screen showing a saved bill of a sheet whose template has home_show 3.
 */
public class ShowBillPresenter extends BillDetailPresenter {

    public ShowBillPresenter(CostInputView view) {
        super(view);
    }
}
