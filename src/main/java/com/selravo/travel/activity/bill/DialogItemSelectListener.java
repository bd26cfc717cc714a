package com.selravo.travel.activity.bill;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * The choice for one row of the bill list; its only item (0) deletes the row.
 */
class DialogItemSelectListener implements MaterialDialog.ListCallback {
    private final BillAddListActivity activity;
    private final int position;

    DialogItemSelectListener(BillAddListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        if (which == 0) {
            activity.mPresenter.delete(position);
        }
    }
}
