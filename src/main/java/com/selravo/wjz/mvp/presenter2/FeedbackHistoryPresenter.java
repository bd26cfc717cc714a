/*
 * On every start, wires the feedback list's layout manager and adapter once, then asks the server
 * for this user's feedback. The reply replaces the held feedbacks, refreshes the list and shows or
 * hides the empty prompt. The inner adapter reads the same feedbacks list, so its row count always
 * follows the last reply.
 */
package com.selravo.wjz.mvp.presenter2;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.travel.api.model.Feedback;
import com.selravo.travel.api.model.response.RespFeedbackList;
import com.selravo.wjz.R;
import com.selravo.wjz.api.UserApi;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.presenter.SheetBaseViewModel;
import com.selravo.wjz.mvp.view.SettingsPageView;
import com.selravo.wjz.net.callback.ApiCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the feedback history page: lists the feedback the server keeps for this user, in
 * the order it answers, or shows the empty-list prompt when there is none.
 */
public class FeedbackHistoryPresenter extends BasePresenter<SettingsPageView, SheetBaseViewModel> {
    /**
     * Shared by the presenter and its inner adapter, and cleared and refilled on each reply rather
     * than replaced.
     */
    private final List<Feedback> feedbacks = new ArrayList<>();

    public FeedbackHistoryPresenter(SettingsPageView view) {
        super(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        RecyclerView recyclerView = getView().getView(R.id.rlv_datalist);
        // A layout manager that is already set marks the list as wired, so a repeated onStart does
        // not swap in a new adapter.
        if (recyclerView != null && recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            recyclerView.setAdapter(new FeedbackAdapter());
        }
        // Sent on every onStart, so coming back to the page reloads the list from the server.
        UserApi.getFeedbackList(new ApiCallback<RespFeedbackList>() {
            @Override
            public void onResult(RespFeedbackList response) {
                showFeedback(response.getData());
            }
        }, hashCode());
    }

    private void showFeedback(List<Feedback> data) {
        feedbacks.clear();
        // A null data list from the server counts as empty, which leads to the prompt being shown
        // below.
        if (data != null) {
            feedbacks.addAll(data);
        }
        RecyclerView recyclerView = getView().getView(R.id.rlv_datalist);
        if (recyclerView != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        View prompt = getView().getView(R.id.tv_no_date_prompt);
        if (prompt != null) {
            // The prompt shows only when the last reply left no feedback, and it hides again once
            // a later reply brings some.
            prompt.setVisibility(feedbacks.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected boolean shouldRegisterToController() {
        // The page does not register with the controller.
        return false;
    }

    /** One row a feedback: the text that was sent. */
    private class FeedbackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows use the platform's one-line text item layout, whose root is the TextView that
            // onBindViewHolder casts and fills.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(feedbacks.get(position).getContent());
        }

        @Override
        public int getItemCount() {
            return feedbacks.size();
        }
    }
}
