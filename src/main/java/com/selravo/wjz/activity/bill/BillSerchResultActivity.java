/*
 * Shows how many bills match a search request, with their spending and income totals, above a bill
 * list fragment. The totals come from querying MergeSheetDao with the same request that is handed
 * to the fragment. An empty message shows when nothing matches. The fragment is created only when
 * none was restored, so recreating the activity does not add a second list.
 */
package com.selravo.wjz.activity.bill;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.dao.MergeSheetDao;
import com.selravo.wjz.fragment.SheetChildFragment;
import com.selravo.wjz.model.api.BillQueryReq;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.view.SectionUserBill;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.utils.MoneyFormatter;

import java.util.List;
import java.util.Map;

/**
 * Bill search results: the number of bills matching the request given under "billQueryReq" with
 * their spending and income totals, and the bills in a SheetChildFragment list; no match says so.
 */
public class BillSerchResultActivity extends BaseSwipeBackActivity {

    private SheetChildFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are copied into a new Bundle, so the entries added below go into the copy.
        Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        // Without a request an empty BillQueryReq is used, so both the totals and the list still
        // get one.
        if (args.getSerializable("billQueryReq") == null) {
            args.putSerializable("billQueryReq", new BillQueryReq());
        }
        showTotals((BillQueryReq) args.getSerializable("billQueryReq"));
        // The same args, with this flag set to 0, become the fragment's arguments.
        args.putInt("sheet_temp_home_show", 0);
        // After recreation the restored fragment already holds its arguments, so only a missing
        // one is created and added.
        fragment = (SheetChildFragment) getSupportFragmentManager().findFragmentById(R.id.fl_result_list);
        if (fragment == null) {
            fragment = new SheetChildFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_result_list, fragment).commit();
        }
        // These run for a restored fragment as well as a new one.
        fragment.setShowHeader(false);
        fragment.setUserVisibleHint(true);
    }

    private void showTotals(BillQueryReq request) {
        int count = 0;
        double cost = 0;
        double income = 0;
        for (Map.Entry<SectionUserBill, List<UserBill>> day
                : MergeSheetDao.getInstance().queryByRequest(Integer.MAX_VALUE, null, request).entrySet()) {
            count += day.getValue().size();
            cost += day.getKey().getCost();
            income += day.getKey().getIncome();
        }
        ((TextView) findViewById(R.id.tv_result_count)).setText(getString(R.string.search_result_count, count));
        ((TextView) findViewById(R.id.tv_result_cost)).setText(MoneyFormatter.format(cost));
        ((TextView) findViewById(R.id.tv_result_income)).setText(MoneyFormatter.format(income));
        findViewById(R.id.tv_result_empty).setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bill_serch_result;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int styleId) {
        navigationBar.setTitleRes(R.string.bill_search);
        navigationBar.setLeftIcon(R.drawable.ic_back_white);
    }

}
