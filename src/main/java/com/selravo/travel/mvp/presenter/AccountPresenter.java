package com.selravo.travel.mvp.presenter;

import android.os.Bundle;

import com.selravo.travel.R;
import com.selravo.travel.mvp.view.AccountView;
import com.selravo.wjz.dao.MergeSheetDao;
import com.selravo.wjz.model.view.SectionUserBill;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.api.BillQueryReq;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.presenter.SheetBaseViewModel;
import com.selravo.wjz.ui.view.LayoutResultCostIncome;

import java.util.List;
import java.util.Map;

/**
 * Bills of the current sheet that the request given under "billQueryReq" picks (for an account,
 * its pay channels) with their spending and income totals in the screen's header.
 */
public abstract class AccountPresenter extends BasePresenter<AccountView, SheetBaseViewModel> {

    protected BillQueryReq request;

    public AccountPresenter(AccountView view) {
        super(view);
    }

    /** Reads the request from the launch extras (none: every bill) and shows its totals. */
    public void initData(Bundle extras) {
        request = extras != null ? (BillQueryReq) extras.getSerializable("billQueryReq") : null;
        if (request == null) {
            request = new BillQueryReq();
        }
        showTotals();
    }

    /** Narrows the bills to the picked period and shows their totals again. */
    public void setSelectedDate(YearMonthWeekModel date) {
        request.setBegin(date.getStartTime());
        request.setEnd(date.getEndTime());
        showTotals();
    }

    protected void showTotals() {
        double cost = 0;
        double income = 0;
        for (Map.Entry<SectionUserBill, List<UserBill>> day
                : MergeSheetDao.getInstance().queryByRequest(Integer.MAX_VALUE, null, request).entrySet()) {
            cost += day.getKey().getCost();
            income += day.getKey().getIncome();
        }
        LayoutResultCostIncome header = getView().getView(R.id.layout_result_cost_income);
        header.setAmounts(cost, income);
    }
}
