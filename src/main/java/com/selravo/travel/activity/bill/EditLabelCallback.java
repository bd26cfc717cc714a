package com.selravo.travel.activity.bill;

import com.selravo.travel.api.request.ApiAbstractCallback;
import com.selravo.wjz.model.api.LabelList;
import com.selravo.wjz.ui.view.Toaster;

/**
 * Reply to renaming a label: the caller is told it was edited and gets the renamed label; a
 * refusal is shown.
 */
class EditLabelCallback extends ApiAbstractCallback<LabelList> {
    private final LabelSettingEditActivity activity;

    EditLabelCallback(LabelSettingEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String key, LabelList result) {
        activity.label_list = result;
        activity.returnEditData(true);
    }

    @Override
    public void onFailure(String key, int status, String error) {
        Toaster.getInstance().show(error);
    }
}
