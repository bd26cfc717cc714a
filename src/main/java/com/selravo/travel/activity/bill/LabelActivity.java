package com.selravo.travel.activity.bill;

import android.os.Bundle;

import com.selravo.travel.R;
import com.selravo.travel.activity.BaseSwipeBackActivity;
import com.selravo.travel.fragment.LabelListFragment;
import com.selravo.travel.ui.NavigationBar;

public class LabelActivity extends BaseSwipeBackActivity {
    @Override
    protected int getContentView() {
        return R.layout.activity_bills_query;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            LabelListFragment labelListFragment = new LabelListFragment();
            labelListFragment.setArguments(bundle);
            labelListFragment.setUserVisibleHint(true);
            getSupportFragmentManager().a().a(R.id.fragment_content, labelListFragment).c();
        }
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int method) {
        navigationBar.setNavigationIcon(R.drawable.ic_back_white);
    }

    @Override
    protected boolean isApplyButterKnife() {
        return false;
    }
}
