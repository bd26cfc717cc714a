package com.selravo.travel.activity.bill;

import com.selravo.travel.api.request.ApiAbstractCallback;
import com.selravo.wjz.model.api.LabelList;
import com.selravo.wjz.ui.view.Toaster;

/**
 * Reply to adding a label: the new label goes back to the caller; a refusal is shown.
 */
class AddLabelCallback extends ApiAbstractCallback<LabelList> {
    private final LabelSettingEditActivity activity;

    AddLabelCallback(LabelSettingEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String key, LabelList result) {
        activity.returnAddData(false, result);
    }

    @Override
    public void onFailure(String key, int status, String error) {
        Toaster.getInstance().show(error);
    }
}
