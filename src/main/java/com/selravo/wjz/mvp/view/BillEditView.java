package com.selravo.wjz.mvp.view;

import android.os.Bundle;

import com.selravo.wjz.activity.Base;
import com.selravo.wjz.model.api.BillQueryReq;
import com.selravo.wjz.model.database.InvestmentCostIncomeClass;
import com.selravo.wjz.model.database.TravelSheetChildModel;
import com.selravo.wjz.mvp.ViewFinder;
import com.selravo.wjz.ui.view.headviewcostincome.LayoutCostIncome;

/**
 * The bill edit presenter reads its whole context through this contract: arguments, restored
 * state, the travel or investment record, the book id, the query request and the page type.
 * checkPermission is the only permission check it offers, so consult it before any change to the
 * book.
 */
public interface BillEditView extends ViewFinder {

    /**
     * 设置类型
     * @param type 类型
     */
    void setBillType(int type);

    /**
     * 设置id
     * @param id  id
     */
    void setBillId(long id);

    /**
     * 设置名称
     * @param name 名称
     */
    void setBillName(String name);

    /**
     * @param needToast 是否需要Toast
     * @return 如果有权限操作此账本，则返回true，否则返回false
     */
    boolean checkPermission(boolean needToast);

    /**
     * @return 从fragment获取的Bundle
     */
    Bundle getArguments2();

    /**
     * 恢复状态
     * @param savedInstanceState 包含恢复状态参数的bundle
     */
    void restoreState(Bundle savedInstanceState);

    /**
     * @return 获取操作中的旅行账
     */
    TravelSheetChildModel getTravelSheetModel();

    /**
     * @return 获取操作中的投资账
     */
    InvestmentCostIncomeClass getInvestmentModel();

    /**
     * @return CostIncomeView
     */
    LayoutCostIncome getCostIncomeView();

    /**
     * @return 账本id
     */
    long getBookId();

    /**
     * @return 查询请求
     */
    BillQueryReq getQueryRequest();

    /**
     * @return 页面类型
     */
    int getPageType();

    /**
     * @return 获取包含的Activity
     */
    Base getBaseActivity();

    /**
     * @return 如果是编辑流水，那就返回true，否则返回false
     */
    boolean isFromEdit();

    /**
     * @return whether the bill list shows its header
     */
    boolean getShowHeader();
}
