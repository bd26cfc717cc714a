package com.selravo.wjz.activity.travel;

import android.os.Bundle;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.fragment.SheetChildFragment;
import com.selravo.wjz.guide.GuideOverlay2;
import com.selravo.wjz.guide.RecordViewAction;
import com.selravo.wjz.model.database.InvestmentCostIncomeClass;
import com.selravo.wjz.model.database.TravelSheetChildModel;

/**
 * Bill list of one child book: a trip (extra "User_sheet_child_obj") or an investment (extra
 * "User_sheet_child_invsettemt"). The extras go to a SheetChildFragment showing the child book's
 * bill list page, over the home's record panel, whose bills go into this child book.
 */
public class TravelSheetChildListActivity extends BaseSwipeBackActivity {

    private SheetChildFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        // Page type 0: the bill list page of the child book.
        args.putInt("sheet_temp_home_show", 0);
        fragment = (SheetChildFragment) getSupportFragmentManager().findFragmentById(R.id.ll_content);
        if (fragment == null) {
            fragment = new SheetChildFragment();
            fragment.setArguments(args);
            fragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction().add(R.id.ll_content, fragment).commit();
        }
        GuideOverlay2 guide = new GuideOverlay2(this);
        guide.setAction(new RecordViewAction(this, guide));
        TravelSheetChildModel trip = (TravelSheetChildModel) args.getSerializable("User_sheet_child_obj");
        InvestmentCostIncomeClass investment = (InvestmentCostIncomeClass) args.getSerializable("User_sheet_child_invsettemt");
        guide.setTimeout(trip != null ? trip.getSheet_child_id() : investment != null ? investment.getUser_sheet_child_id() : 0);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_sheet_child_list;
    }

    public SheetChildFragment getFragment() {
        return fragment;
    }
}
