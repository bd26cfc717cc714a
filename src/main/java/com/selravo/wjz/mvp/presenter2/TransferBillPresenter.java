package com.selravo.wjz.mvp.presenter2;

import android.view.View;

import com.selravo.wjz.mvp.view.CostInputView;

/**
 * Bill screen of a loan (bill_operate_type -4, from the loan sheet's add button): the money
 * direction comes from the "is_income" extra and the title's tabs (expense: lent out, income:
 * borrowed), the source field names the other party, and the bill is saved, without a category,
 * into its own child sheet (save type -4).
 */
public class TransferBillPresenter extends BillEditPresenter {

    public TransferBillPresenter(CostInputView view) {
        super(view);
    }

    @Override
    public int getBillType() {
        return -4;
    }

    @Override
    public void onFirstTabClick(View v) {
        super.onFirstTabClick(v);
        isIncome = false;
        updateDirectionStyle();
    }

    @Override
    public void onSecondTabClick(View v) {
        super.onSecondTabClick(v);
        isIncome = true;
        updateDirectionStyle();
    }
}
