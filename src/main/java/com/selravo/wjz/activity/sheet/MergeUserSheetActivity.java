/*
 * Shows summaries of the device's local sheets and the account's sheets, and lets the user either
 * merge the local ones into the account or delete them. After layout it builds a
 * SheetManagePresenter and binds that presenter's locationInfo and cloudInfo fields to eight text
 * views, which then follow every change to those fields. The merge button locks the sheet
 * controller and hands a UserSheetUidTask to Navigator. The drop button asks the presenter to
 * delete all sheets. Both paths end by finishing the activity.
 */
package com.selravo.wjz.activity.sheet;

import android.databinding.Observable;
import android.databinding.ObservableField;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.callback.ResultCallback;
import com.selravo.wjz.common.task.UserSheetUidTask;
import com.selravo.wjz.mvp.UserSheetController;
import com.selravo.wjz.mvp.ViewFinder;
import com.selravo.wjz.mvp.presenter.SheetManagePresenter;
import com.selravo.wjz.ui.NavigationBar;
import com.selravo.wjz.utils.Navigator;

/**
 * Screen shown after login when the device still holds local sheets (uid 0) and the account
 * has its own: it shows both summaries and lets the user move the local sheets into the
 * account or drop them.
 */
public class MergeUserSheetActivity extends BaseSwipeBackActivity implements ViewFinder {
    /**
     * Assigned in initAfterDecorViewPost, before the buttons get their listeners, so both click
     * handlers always find it set.
     */
    private SheetManagePresenter model;

    @Override
    protected int getContentView() {
        return R.layout.activity_merge_user_sheet;
    }

    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();
        model = new SheetManagePresenter(this);
        // The local and cloud summaries go through the same helper and differ only in their view
        // ids, so the two cards always show the same four kinds of value.
        bindSummary(model.locationInfo, R.id.tv_local_title, R.id.tv_local_sheet_count,
                R.id.tv_local_bill_count, R.id.tv_local_time_range);
        bindSummary(model.cloudInfo, R.id.tv_cloud_title, R.id.tv_cloud_sheet_count,
                R.id.tv_cloud_bill_count, R.id.tv_cloud_time_range);
        getView(R.id.btn_merge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mergeLocalSheets();
            }
        });
        getView(R.id.btn_drop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropLocalSheets();
            }
        });
    }

    /**
     * Moves the local sheets to the logged-in user, as the main screen does for a guest.
     */
    private void mergeLocalSheets() {
        showLoadingView(false, getString(R.string.merging_guest_data));
        // The controller is locked before the uid task is handed to Navigator, so the lock is
        // already in place when the task starts.
        UserSheetController.getInstance().setLocked(true);
        Navigator.navigate(this, new UserSheetUidTask());
        // The activity finishes straight after starting navigation and does not wait for the task,
        // so the loading view closes along with the screen.
        finish();
    }

    private void dropLocalSheets() {
        showLoadingView(false);
        // The deleted count passed to the callback is not used; the screen closes whatever number
        // is reported, including zero.
        model.deleteAllSheets(new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer count) {
                hideLoadingView(true);
                finish();
            }
        });
    }

    /**
     * Fills four views in a fixed order: title, sheet count, bill count, then time range.
     */
    private void bindSummary(SheetManagePresenter.SheetSummaryItem item, int titleId, int sheetCountId,
                             int billCountId, int timeRangeId) {
        bindText(item.title, (TextView) getView(titleId));
        bindText(item.sheetCount, (TextView) getView(sheetCountId));
        bindText(item.billCount, (TextView) getView(billCountId));
        bindText(item.timeRange, (TextView) getView(timeRangeId));
    }

    /**
     * Shows the field's text now and each time the summary load changes it.
     */
    private void bindText(final ObservableField<String> field, final TextView textView) {
        // The current value is written first because the callback only fires on later changes;
        // without this line a view would stay blank until the presenter next updated that field.
        textView.setText(field.get());
        field.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                textView.setText(field.get());
            }
        });
    }

    @Override
    public void updateNavigationBarStyle(NavigationBar navigationBar, int type) {
        navigationBar.setTitle(getString(R.string.merge_sheet));
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T getView(int id) {
        // Unchecked cast: the caller's type must match the real view, or a ClassCastException is
        // thrown where the result is used.
        return (T) findViewById(id);
    }
}
