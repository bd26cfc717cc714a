package com.selravo.wjz.mvp.presenter2;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.presenter.SheetBaseViewModel;
import com.selravo.wjz.mvp.view.SettingsPageView;

/**
 * Presenter of the feedback history page. The client keeps no list of sent feedback and the
 * server API offers none, so the page sets up its list and shows the empty-list prompt.
 */
public class FeedbackHistoryPresenter extends BasePresenter<SettingsPageView, SheetBaseViewModel> {

    public FeedbackHistoryPresenter(SettingsPageView view) {
        super(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        RecyclerView recyclerView = getView().getView(R.id.rlv_datalist);
        if (recyclerView != null && recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
        View prompt = getView().getView(R.id.tv_no_date_prompt);
        if (prompt != null) {
            prompt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean shouldRegisterToController() {
        return false;
    }
}
