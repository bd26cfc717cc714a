/*
 * Shows, for a chosen date range, how much is still to be reimbursed and how much already has
 * been, as two horizontal bars scaled against each other. DateRangePresenter reports the range
 * through onRangeChanged, which stores it and reloads both totals from MergeSheetDao on a
 * background thread. Once the load finishes, the bars and an optional listener are updated.
 * createBillFragment uses the same stored range to build a bill list filtered by reimbursement
 * state.
 */
package com.selravo.wjz.mvp.presenter2;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.common.Logger;
import com.selravo.wjz.dao.MergeSheetDao;
import com.selravo.wjz.fragment.SheetChildFragment;
import com.selravo.wjz.model.api.BillQueryReq;
import com.selravo.wjz.model.database.UserSheetInfoClass;
import com.selravo.wjz.mvp.view.ExportView;
import com.selravo.wjz.ui.view.HorizontallyBarLayout;
import com.selravo.wjz.ui.view.SlidingDatePagerView;
import com.selravo.wjz.utils.MoneyFormatter;

public class SheetBillSummaryPresenter extends DateRangePresenter implements View.OnClickListener {

    /**
     * Range from the last onRangeChanged call, 0 until then.
     */
    long beginTime, endTime2;
    /**
     * Set by the task in onDataChanged and null until its first load completes.
     */
    UserSheetInfoClass allowTotal, hatTotal;
    HorizontallyBarLayout allowBar, hatBar;
    /**
     * Optional; when set, it receives both counts and the range after every reload.
     */
    private OnSummaryChangedListener summaryListener;

    public void setSummaryListener(OnSummaryChangedListener summaryListener) {
        this.summaryListener = summaryListener;
    }

    public SheetBillSummaryPresenter(ExportView view) {
        super(view);
    }

    @Override
    protected boolean shouldRegisterEventBus() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        setupDatePager();
    }

    public void setupDatePager() {
        // ll_expense_date toggles the date selector and ll_expense_time closes it, as handled in
        // onClick.
        getView().getView(R.id.ll_expense_date).setOnClickListener(this);
        getView().getView(R.id.ll_expense_time).setOnClickListener(this);

        // allowBar shows the need-reimbursing total in red and hatBar the already-reimbursed total
        // in green.
        allowBar = (HorizontallyBarLayout) getView().getView(R.id.gbl_allow);
        hatBar = (HorizontallyBarLayout) getView().getView(R.id.gbl_hat);
        allowBar.setColor(ContextCompat.getColor(getActivity(), R.color.color_ff5a5b));
        allowBar.setTitle(getActivity().getResources().getString(R.string.need_reimbursing));
        hatBar.setColor(ContextCompat.getColor(getActivity(), R.color.color_40c1aa));
        hatBar.setTitle(getActivity().getResources().getString(R.string.have_reimbursing));
    }

    @Override
    protected void onDataChanged() {
        // Both totals are queried off the main thread. publishProgress hands them to
        // onProgressUpdate, which stores them before onPostExecute redraws, so the redraw always
        // sees the new pair.
        new AsyncTask<Void, UserSheetInfoClass, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // The last argument picks the total: true for still-to-reimburse, false for
                // already reimbursed.
                UserSheetInfoClass totalAllow = MergeSheetDao.getInstance().getReimburseSummary(beginTime, endTime2, true);
                UserSheetInfoClass totalHat = MergeSheetDao.getInstance().getReimburseSummary(beginTime, endTime2, false);
                publishProgress(totalAllow, totalHat);
                return null;
            }

            @Override
            protected void onProgressUpdate(UserSheetInfoClass... values) {
                updateTotals(values);
            }

            protected void updateTotals(UserSheetInfoClass... values) {
                allowTotal = values[0];
                hatTotal = values[1];
                Logger.log(tag, "mTotalAllow " + allowTotal.getCash() + " mTotalHat " + hatTotal.getCash());
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                onTotalsLoaded(aVoid);
            }

            protected void onTotalsLoaded(Void aVoid) {
                updateSummaryViews();
            }
        }.execute();
    }

    public SheetChildFragment createBillFragment(int type) {
        //创建fragment
        Bundle args = new Bundle();
        BillQueryReq billQueryReq = new BillQueryReq();
        billQueryReq.setBegin(beginTime);
        billQueryReq.setEnd(endTime2);
        // Type 0 lists bills with baoxiao_had 0, and any other type lists those with 1.
        if (type == 0)
            billQueryReq.setBaoxiao_had(0);
        else
            billQueryReq.setBaoxiao_had(1);
        args.putSerializable("billQueryReq", billQueryReq);


        SheetChildFragment childFragment = new SheetChildFragment();
        childFragment.setShowHeader(false);
        childFragment.setArguments(args);
        // The query goes both into the arguments and straight into the fragment through
        // restoreBillQuery.
        childFragment.restoreBillQuery(args);

        return childFragment;
    }

    /**
     * Requires allowTotal and hatTotal to be loaded already. The larger total fills its bar: 300
     * and 150 give progress 1.0 and 0.5. When both are 0, both bars stay at 0 and no division by
     * zero occurs.
     */
    public void updateSummaryViews() {
        double allowCash = allowTotal.getCash();
        double hatCash = hatTotal.getCash();

        double maxCash, allowPercent, hatPercent;
        maxCash = allowCash > hatCash ? allowCash : hatCash;
        allowPercent = hatPercent = 0;
        if (maxCash > 0) {
            allowPercent = allowCash / maxCash;
            hatPercent = hatCash / maxCash;
        }

        allowBar.setValue(MoneyFormatter.format(allowCash));
        allowBar.setProgress(allowPercent);
        hatBar.setValue(MoneyFormatter.format(hatCash));
        hatBar.setProgress(hatPercent);
        if (summaryListener != null) {
            // Counts are narrowed to int before reaching the listener.
            summaryListener.onSummaryChanged((int) allowTotal.getCount(), (int) hatTotal.getCount(), beginTime, endTime2);
        }
    }

    @Override
    public void onRangeChanged(long beginMillis, long endMillis) {
        this.beginTime = beginMillis;
        this.endTime2 = endMillis;
        Logger.log(tag, "mChooseBeginTime " + beginTime + " mChooseEndTime " + endTime2 + " ");
        onDataChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_expense_date:
                //显示或隐藏日历
                toggleView(R.id.ll_expense_time, R.id.iv_expense_data);
                break;
            case R.id.ll_expense_time:
                hideSelector();
                break;
        }
    }

    @Override
    protected SlidingDatePagerView getDatePager() {
        return (SlidingDatePagerView) getView().getView(R.id.sdpv_expense_date);
    }

    @Override
    protected ImageView getArrowView() {
        return (ImageView) getView().getView(R.id.iv_expense_data);
    }

    @Override
    protected TextView getTitleView() {
        return (TextView) getView().getView(R.id.tv_expense_data);
    }

    @Override
    protected LinearLayout getSelectorLayout() {
        return (LinearLayout) getView().getView(R.id.ll_expense_time);
    }

    public interface OnSummaryChangedListener {
        void onSummaryChanged(int needCount, int hadCount, long beginMillis, long endMillis);
    }
}
