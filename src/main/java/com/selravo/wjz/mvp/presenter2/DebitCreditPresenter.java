package com.selravo.wjz.mvp.presenter2;

import com.selravo.wjz.mvp.view.CostInputView;

/**
 * Bill screen of a debit/credit (borrow or lend) bill (bill_operate_type 1), a loan whose
 * direction comes from the "is_income" extra.
 */
public class DebitCreditPresenter extends LoanPresenter {

    public DebitCreditPresenter(CostInputView view) {
        super(view);
    }

    @Override
    public int getBillType() {
        return 3;
    }
}
