package com.selravo.wjz.mvp.model;

import com.selravo.wjz.model.database.InvestmentCostIncomeClass;
import com.selravo.wjz.mvp.presenter.SheetBaseViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Model of the investment home page: the investment entries (and any header objects) its list
 * shows. The adapter wraps the list returned by getInvestments, so the list object is kept and
 * only its contents change.
 */
public class InvestmentViewModel extends SheetBaseViewModel {

    private final List<Object> investments = new ArrayList<>();

    public List<Object> getInvestments() {
        return investments;
    }

    /**
     * Replaces the contents of the list with the given entries.
     */
    public void replaceSheetChildren(List<Object> items) {
        investments.clear();
        if (items != null) {
            investments.addAll(items);
        }
    }

    /**
     * New entries go to the top of the list.
     */
    public void addInvestment(InvestmentCostIncomeClass model) {
        investments.add(0, model);
    }

    /**
     * Removes the entry with the same child sheet id as the given one.
     */
    public void removeInvestment(InvestmentCostIncomeClass model) {
        for (int i = 0; i < investments.size(); i++) {
            Object item = investments.get(i);
            if (item == model || (item instanceof InvestmentCostIncomeClass
                    && ((InvestmentCostIncomeClass) item).getUser_sheet_child_id() == model.getUser_sheet_child_id())) {
                investments.remove(i);
                return;
            }
        }
    }
}
