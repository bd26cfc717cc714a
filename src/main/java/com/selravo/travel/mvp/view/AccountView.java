package com.selravo.travel.mvp.view;

import com.selravo.wjz.activity.Base;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.mvp.ViewFinder;

/**
 * A screen that shows the bills of a pay account with their totals.
 */
public interface AccountView extends ViewFinder {
    Base getThisActivity();

    void ShowDataPick(YearMonthWeekModel result);
}
