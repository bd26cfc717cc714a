/*
 * Shows a LabelFragment in a swipe-back screen and passes the launching intent's extras to it as
 * its arguments.
 */
package com.selravo.travel.activity.bill;

import android.os.Bundle;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.fragment.LabelFragment;
import com.selravo.wjz.ui.NavigationBar;

public class LabelActivity extends BaseSwipeBackActivity {
    @Override
    protected int getContentView() {
        return R.layout.activity_bills_query;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // The fragment is added only on first creation, because on recreation the fragment manager
        // restores it and adding it again would stack a second copy. With no extras, nothing is
        // added.
        if (bundle != null && savedInstanceState == null) {
            LabelFragment labelListFragment = new LabelFragment();
            labelListFragment.setArguments(bundle);
            labelListFragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, labelListFragment).commit();
        }
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int method) {
        navigationBar.setNavigationIcon(R.drawable.ic_back_white);
    }

    /**
     * Returning false turns off annotation view binding; this screen binds no views that way.
     */
    @Override
    protected boolean isApplyButterKnife() {
        return false;
    }
}
