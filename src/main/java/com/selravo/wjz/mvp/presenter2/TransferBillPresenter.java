package com.selravo.wjz.mvp.presenter2;

import com.selravo.wjz.mvp.view.CostInputView;

/**
 * Bill screen of a transfer (bill_operate_type -4): the money direction comes from the
 * "is_income" extra and the bill is saved into its own sheet (save type -4).
 */
public class TransferBillPresenter extends BillEditPresenter {

    public TransferBillPresenter(CostInputView view) {
        super(view);
    }

    @Override
    public int getBillType() {
        return -4;
    }
}
