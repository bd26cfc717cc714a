package com.selravo.wjz.activity.travel;

import android.os.Bundle;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.fragment.SheetChildFragment;

/**
 * Bill list of one child book: a trip (extra "User_sheet_child_obj") or an investment (extra
 * "User_sheet_child_invsettemt"). The extras go to a SheetChildFragment showing the child book's
 * bill list page.
 */
public class TravelSheetChildListActivity extends BaseSwipeBackActivity {

    private SheetChildFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        // Page type 0: the bill list page of the child book.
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
