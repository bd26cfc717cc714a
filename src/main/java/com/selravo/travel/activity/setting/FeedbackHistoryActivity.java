/*
 * Shows the user's past feedback through a FeedbackHistoryPresenter, which is created after
 * super.onCreate and finds its views in the activity_poi layout through getView. The navigation
 * bar gets only a back icon and the feedback_history title.
 */
package com.selravo.travel.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.selravo.travel.R;
import com.selravo.travel.activity.BaseSwipeBackActivity;
import com.selravo.travel.mvp.view.FeedbackHistoryView;
import com.selravo.travel.mvp.presenter.FeedbackHistoryPresenter;
import com.selravo.travel.ui.NavigationBar;

public class FeedbackHistoryActivity extends BaseSwipeBackActivity implements FeedbackHistoryView {

    private FeedbackHistoryPresenter mPresneter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPresneter=new FeedbackHistoryPresenter(this);

        setPresenter(mPresneter);
    }

    @Override
    public <T extends View> T getView(int id) {
        // The cast is unchecked, so a mismatched T fails at the caller with a ClassCastException.
        return (T) findViewById(id);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_poi;
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navitionBar, int style) {
        navitionBar.setLeftIcon(R.drawable.ic_back_white);
        navitionBar.setTitleRes(R.string.feedback_history);
    }

}
