/*
 * Shows the user's past feedback in a recycler-view layout. FeedbackHistoryPresenter does the
 * loading and filling. The activity only gives it view lookup through getView and sets the back
 * icon and title. The presenter is created after super.onCreate, once the content view exists,
 * then registered with the base class and started.
 */
package com.selravo.wjz.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.presenter2.FeedbackHistoryPresenter;
import com.selravo.wjz.mvp.view.SettingsPageView;
import com.selravo.wjz.ui.NavigationBar;

public class FeedbackHistoryActivity extends BaseSwipeBackActivity implements SettingsPageView {
    private FeedbackHistoryPresenter mPresneter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresneter = new FeedbackHistoryPresenter(this);
        setPresenter(mPresneter);
        mPresneter.onStart();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_tran_recycleview;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar bar, int style) {
        bar.setBackIcon(R.drawable.ic_back_white);
        bar.setTitleRes(R.string.feedback_history);
    }
}
