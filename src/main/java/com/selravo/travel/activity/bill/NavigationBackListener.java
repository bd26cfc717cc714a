package com.selravo.travel.activity.bill;

import android.view.View;

/**
 * Toolbar back of the label edit screen: closes it without a result.
 */
class NavigationBackListener implements View.OnClickListener {
    private final LabelSettingEditActivity activity;

    NavigationBackListener(LabelSettingEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
