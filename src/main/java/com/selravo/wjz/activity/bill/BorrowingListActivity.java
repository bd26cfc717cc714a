/*
 * Lists the bills of one borrowing in a bill list fragment. It builds a BillQueryReq limited to
 * the borrowing's child book id and passes it in the fragment's arguments. A fragment already
 * restored in the container is reused instead of adding a new one.
 */
package com.selravo.wjz.activity.bill;

import android.os.Bundle;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.fragment.SheetChildFragment;
import com.selravo.wjz.model.api.BillQueryReq;
import com.selravo.wjz.model.database.BorrowingBillClass;

/**
 * Bills of one borrowing (extra "User_sheet_child_borrowing"): the loan and its repayments, i.e.
 * the bills of the borrowing's child book, in a SheetChildFragment bill list.
 */
public class BorrowingListActivity extends BaseSwipeBackActivity {

    private SheetChildFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are copied so the query and the flag are added to the copy.
        Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        BorrowingBillClass borrowing = (BorrowingBillClass) args.getSerializable("User_sheet_child_borrowing");
        BillQueryReq query = new BillQueryReq();
        // Without a borrowing the query has no child book id.
        if (borrowing != null) {
            query.setUser_sheet_childId(borrowing.getId());
        }
        args.putSerializable("billQueryReq", query);
        args.putInt("sheet_temp_home_show", 0);
        fragment = (SheetChildFragment) getSupportFragmentManager().findFragmentById(R.id.ll_content);
        if (fragment == null) {
            fragment = new SheetChildFragment();
            fragment.setArguments(args);
            // The visible hint is set only on a new fragment, before it is added.
            fragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction().add(R.id.ll_content, fragment).commit();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_common;
    }

    /**
     * May return null if the fragment in the container is not yet attached when this is called.
     */
    public SheetChildFragment getFragment() {
        return fragment;
    }
}
