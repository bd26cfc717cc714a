package com.selravo.wjz.activity.bill;

import android.os.Bundle;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.fragment.SheetChildFragment;
import com.selravo.wjz.model.api.BillQueryReq;

/**
 * Bill search results: the bills of the current book matching the query given under
 * "billQueryReq" (all bills when none is given), in a SheetChildFragment bill list.
 */
public class BillSerchActivity extends BaseSwipeBackActivity {

    private SheetChildFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        if (args.getSerializable("billQueryReq") == null) {
            args.putSerializable("billQueryReq", new BillQueryReq());
        }
        args.putInt("sheet_temp_home_show", 0);
        fragment = new SheetChildFragment();
        fragment.setArguments(args);
        fragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().add(R.id.ll_content, fragment).commit();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_common;
    }

    public SheetChildFragment getFragment() {
        return fragment;
    }
}
