package com.selravo.travel.activity.bill;

import android.content.DialogInterface;

/**
 * When the row dialog closes, the list shows the drafts as they now stand.
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {
    private final BillAddListActivity activity;

    DialogDismissListener(BillAddListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.mPresenter.getAdapter().notifyDataSetChanged();
    }
}
